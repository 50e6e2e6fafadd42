/*
 * Receives requests passed in from WeChat through the ShareSDK handler base class. A get-message
 * request opens the app through its own launch intent, and a show-message request that carries an
 * app-extend object shows its extInfo text in a toast.
 */
package com.tellenix.ui.activity;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.oblelio.GenerateSubclass;

/**
 * 微信回调的activity入口
 */
@GenerateSubclass(packageName = "com.tellenix.sczhongyizl.wxapi", subclassName = "WXEntryActivity")
public class WXEntryBaseActivity extends WechatHandlerActivity {
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        // Requests with any other media object are ignored.
        if (wxMediaMessage != null && wxMediaMessage.mediaObject != null
                && (wxMediaMessage.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) wxMediaMessage.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
