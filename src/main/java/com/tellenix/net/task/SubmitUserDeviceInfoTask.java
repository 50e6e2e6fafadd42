/*
 * Sends the logged-in user's device and app details to the server, including brand, model, OS
 * version, app version and push channel. Progress is kept in a per-user preference flag. A success
 * without a channel stores STATE_SENT, and a success with one stores STATE_SENT_WITH_CHANNEL. Only
 * the latter stops further uploads, so a later run sends again once a channel is available. call
 * always returns null.
 */
package com.tellenix.net.task;

import android.os.Build;
import android.text.TextUtils;

import com.tellenix.bean.Code;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.util.CacheManager;
import com.tellenix.util.Logger;
import com.tellenix.util.AppUtils;
import com.tellenix.util.PrefsUtil;
import com.tellenix.util.constant.PrefKeys;

import okhttp3.FormBody;

/**
 * 上传用户的设备信息
 */
public class SubmitUserDeviceInfoTask extends BaseSyncTask {
    public static final int STATE_NONE = 0;
    public static final int STATE_SENT = 1;
    public static final int STATE_SENT_WITH_CHANNEL = 2;
    public static final int STATE_FAILED = -1;
    public static final int DEFAULT_DELAY_MS = 500;
    public static final String TAG = "SubmitUserDeviceInfoTask";

    /**
     * Computed once when the task is constructed, so a task created before a user switch keeps the
     * earlier user's key.
     */
    final String uploadFlagKey = PrefKeys.SUBMIT_DEVICE_INFO_FLAG + UserInfo.getInstance().getUsername();

    public Void uploadDeviceInfo() {
        try {
            int flag = PrefsUtil.getInt(uploadFlagKey, STATE_NONE);
            UserInfo userInfo = UserInfo.getInstance();
            // The phone number is sent as the username and used in the URL, while the flag key is
            // built from getUsername.
            String username = userInfo.getPhoneNum();
            if (userInfo.hasLogin() && flag != STATE_SENT_WITH_CHANNEL) {
                String url = ApiUrls.getSubmitDeviceInfoUrl(username);
                // Defaults to an empty string, so a device without a stored channel still uploads
                // but only reaches STATE_SENT.
                String umengChannel = PrefsUtil.getString("UmengPushChannelId", "");
                FormBody.Builder formBodyBuilder = new FormBody.Builder().add("username", username)
                        .add("productType", EverStarApplication.getAppProduct().getProductType())
                        .add("brand", Build.BRAND)
                        .add("model", Build.MODEL)
                        .add("os", "Android")
                        .add("osVersion", Build.VERSION.RELEASE)
                        .add("productVersion", AppUtils.getVersionName())
                        .add("channel", umengChannel);
                String result = CacheManager.getInstance().postForm(url, formBodyBuilder);
                // A failed response leaves the flag untouched, and the next run retries.
                if (Code.isSuccess(result)) {
                    PrefsUtil.putInt(uploadFlagKey, TextUtils.isEmpty(umengChannel) ? STATE_SENT : STATE_SENT_WITH_CHANNEL);
                    Logger.i(TAG, "上传成功,channel:" + umengChannel);
                }
            }
        } catch (Exception e) {
            // Exceptions are swallowed, and the flag keeps its previous state.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Object call() {
        return uploadDeviceInfo();
    }
}
