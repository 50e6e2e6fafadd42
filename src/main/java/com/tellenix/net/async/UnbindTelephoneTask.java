/*
 * Sends a phone unbind request for a user name and password, and shows the outcome in a dialog on
 * the given Activity. doInSubThread calls requestUnbind, which posts the credentials and reads the
 * code from the reply. onFinish hands that code to showUnbindResult, which picks the dialog. On
 * success the dialog offers a callback that logs in through the listener, and on a wrong password
 * it offers a link to the password screen.
 */
package com.tellenix.net.async;

import android.app.Activity;

import com.tellenix.bean.Code;
import com.tellenix.interfaces.LoginListener2;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.ui.activity.ModifyPasswordActivity;
import com.tellenix.ui.widget.AlertDialogs;
import com.tellenix.util.CacheManager;
import com.tellenix.util.Logger;

import okhttp3.FormBody;

/**
 *
 * 用于向服务器发送解绑手机号的异步任务
 */
public class UnbindTelephoneTask extends ProgressAsyncTask<String, Integer, Integer> {
    public static final String TAG = "UnbindTelephoneTask";
    private final String phone;
    private final String password;
    private Activity activity;
    private final LoginListener2 listener;

    /**
     * 构造函数
     *
     * @param activity 上下文 activity,不能为ApplicationContext
     * @param listener 用户解绑后的action
     * @param phone    要解绑的手机号
     * @param password 用户密码
     */
    public UnbindTelephoneTask(Activity activity, LoginListener2 listener, String phone, String password) {
        // The base class shows its LoadingDialog on this Activity with a fixed message.
        super(activity, "正在解绑...");
        this.activity = activity;
        this.listener = listener;
        this.phone = phone;
        this.password = password;
    }

    private void showTimeoutDialog() {
        AlertDialogs.show(activity, "",
                "网络超时，请连接网络", "确定", "", null);
    }

    /**
     * @return -1网络错误, 1成功, 10 用户名不存在, 11密码错误, 12 解绑次数已用完
     */
    protected Integer requestUnbind(String... params) {
        // -1 is the network-error code, and it stays the result if the post or the parsing throws
        // or the reply is null.
        Integer result = -1;
        try {
            String url = ApiUrls.getUnbindPhoneUrl();
            String json = CacheManager.getInstance().postForm(url, new FormBody.Builder()
                    .add("username", phone).add("password", password));
            result = json == null ? -1 : Code.jsonToObject(json).getCode();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return result;
    }

    protected void showUnbindResult(Integer result) {
        // -1网络错误, 1成功, 10 用户名不存在, 11密码错误, 12 解绑次数已用完
        if (result == null || result == -1) {
            showTimeoutDialog();
        } else if (result == 1) {
            AlertDialogs.show(activity, "",
                    "手机解绑定成功！解绑次数有限，请不要频繁更换手机。", "马上登录", "确定", new Runnable() {
                        @Override
                        public void run() {
                            // Logs in with the same phone and password that were just unbound.
                            listener.login(phone, password);
                        }
                    });
        } else if (result == 2) {
            // Code 2 gets the same timeout dialog as -1.
            showTimeoutDialog();
        } else if (result == 10) {
            AlertDialogs.show(activity, "",
                    "该用户名不存在，请重新注册", "确定", "", null);
        } else if (result == 11) {
            AlertDialogs.show(activity, "", "密码错误", "修改密码", "确定", new Runnable() {
                @Override
                public void run() {
                    ModifyPasswordActivity.start(activity);
                }
            });
        } else if (result == 12) {
            AlertDialogs.show(activity, "", "手机解绑定次数已用完", "确定", "", null);
        } else {
            // Any other code, for example 3, shows a generic failure message.
            AlertDialogs.show(activity, "", "手机解绑定失败", "确定", "", null);
        }
    }

    @Override
    protected Integer doInSubThread(String... params) {
        // The task's params are ignored; the phone and password come from the constructor.
        return requestUnbind(params);
    }

    @Override
    protected void onFinish(Integer result) {
        showUnbindResult(result);
    }
}
