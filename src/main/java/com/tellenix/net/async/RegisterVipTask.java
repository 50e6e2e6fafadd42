/*
 * Activates a VIP for one product. doInSubThread posts the user name, product id and product type
 * to the register-VIP endpoint and maps the JSON reply to SUCCESS or to the server's error code.
 * On the UI thread, onFinish updates UserInfo on success or shows a toast describing the failure.
 */
package com.tellenix.net.async;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.util.CacheManager;
import com.tellenix.util.Logger;
import com.tellenix.util.ToastUtil;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * 激活题库vip
 */

public class RegisterVipTask extends ProgressAsyncTask<Void, Void, Integer> {
    public static final String TAG = "RegisterVipAsyncTask";
    private final String productId;

    /**
     * Result codes. Any value other than SUCCESS comes straight from the server's "error" field,
     * and ERROR_RESERVED has no case of its own in onFinish.
     */
    interface RegisterCode {
        int SUCCESS = 1;
        int ERROR_NETWORK = -1;
        int ERROR_INVALID_CODE = 2;
        int ERROR_RESERVED = 5;
        int ERROR_CODE_USED = 6;
    }


    /**
     * 构造函数
     *
     * @param context   上下文
     * @param message   显示的进度条提示信息
     * @param productId 该vip匹配的产品id
     */
    public RegisterVipTask(Context context, CharSequence message, String productId) {
        super(context, message);
        this.productId = productId;
    }

    /**
     * 注册vip卡的接口
     */
    private int registerVip() {
        try {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("userName", UserInfo.getInstance().getUsername())
                    .add("productId", productId)
                    .add("number", "")
                    .add("idFrom", "2")
                    .add("productType", AppProductManager.getInstance().getProductType());
            String json = CacheManager.getInstance().post(ApiUrls.getRegisterVipUrl(), builder);
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = new JSONObject(json);
                // optInt yields 0 when "success" is absent, so such a reply falls to the error
                // branch. getInt throws there if "error" is also missing, and the catch turns that
                // into ERROR_NETWORK.
                int status = object.optInt("success");
                if (status == 1) return RegisterCode.SUCCESS;
                else return object.getInt("error");
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        // This is also the result when the reply is empty.
        return RegisterCode.ERROR_NETWORK;
    }

    @Override
    protected Integer doInSubThread(Void... params) {
        return registerVip();
    }

    @Override
    protected void onFinish(Integer integer) {
        switch (integer) {
            case RegisterCode.SUCCESS:
                UserInfo.getInstance().setVIPLevel("9");
                UserInfo.getInstance().updateUserInfoAndNotify();
                UserInfo.getInstance().setBecomeTopicVipAndNotify();
                // The calling screen is closed only when the context is an Activity; the toast
                // below is shown either way.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
                ToastUtil.show("激活题目vip成功", false);
                break;
            case RegisterCode.ERROR_NETWORK:
                ToastUtil.show("网络错误,请重试", Toast.LENGTH_SHORT);
                break;
            case RegisterCode.ERROR_INVALID_CODE:
                ToastUtil.show("激活码不正确", Toast.LENGTH_SHORT);
                break;
            case RegisterCode.ERROR_CODE_USED:
                ToastUtil.show("激活码已经被使用", Toast.LENGTH_SHORT);
                break;
            // Covers ERROR_RESERVED and any unlisted code. For example, a reply of
            // {"success":0,"error":5} returns 5 and lands here.
            default:
                ToastUtil.show("激活码无效", Toast.LENGTH_SHORT);
                break;
        }
    }

}
