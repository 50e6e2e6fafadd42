/*
 * Registers a user on a background thread and turns the server's reply into a RegisterResult for a
 * callback. ProgressAsyncTask, built with a progress message, calls doInSubThread. That posts the
 * user name, password, device id and product type as a form and maps the returned code string.
 * onFinish then sends the result to the matching callback method, followed by onFinished.
 */
package com.tellenix.net;

import android.content.Context;
import android.text.TextUtils;

import com.tellenix.global.EverStarApplication;
import com.tellenix.net.async.ProgressAsyncTask;
import com.tellenix.util.CacheManager;

import okhttp3.FormBody;

/**
 * 注册任务
 *
 */
public class RegisterTask extends ProgressAsyncTask {
    /**
     * Shares the login task's Credentials type, so the same user name, password and device id
     * holder serves both login and registration.
     */
    private final UserLoginTask.Credentials credentials;
    private RegisterCallback callback;

    public RegisterTask(Context context, UserLoginTask.Credentials credentials, RegisterCallback callback) {
        super(context, "正在注册");
        this.credentials = credentials;
        this.callback = callback;
    }


    //application/x-www-form-urlencoded
    protected RegisterResult registerRequest() {
        // Starts as NetError, so any reply code not listed below is reported as a network error.
        // For example, a reply of "404" yields NetError.
        RegisterResult result = RegisterResult.NetError;
        String code = null;


        FormBody.Builder requestBody = new FormBody.Builder()
                .add("username", credentials.getUsername())
                .add("password", credentials.getPassword())
                .add("meId", credentials.getMeId())
                .add("productType", EverStarApplication.getAppProduct().getProductType());
        // The reply is treated as a bare status code string, not as a body to parse.
        code = CacheManager.getClient().post("http://mobile.learning-app.example/mobileUser/register.do", requestBody);
        // A null or empty reply means no usable answer, so the result is NetError.
        if (TextUtils.isEmpty(code))
            return RegisterResult.NetError;
        switch (code) {
            case "200":
                result = RegisterResult.Success;
                break;
            case "34684":
                result = RegisterResult.UserExists;
                break;
            case "8425":
                result = RegisterResult.ParametersError;
                break;
            case "500":
                result = RegisterResult.ServerError;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 在后台线程来执行注册操作
     *
     * @return 注册结果的对象。
     */
    protected RegisterResult registerInBackground(String... params) {
        // The params are ignored, because everything the request needs comes from the credentials
        // passed to the constructor.
        return registerRequest();
    }

    /**
     * With a null callback the result is dropped without any notice.
     */
    protected void onRegisterResult(final RegisterResult registerResult) {
        if (callback != null) {
            switch (registerResult) {
                case Success:
                    callback.onSuccess();
                    break;
                case ParametersError:
                    callback.onParametersError();
                    break;
                case UserExists:
                    callback.onUserExists();
                    break;
                case NetError:
                    callback.onNetError();
                    break;
                case ServerError:
                    callback.onServerError();
                    break;
                default:
                    break;
            }
            // Runs after the specific callback, and passes true only for Success. UserExists, for
            // example, triggers onUserExists and then onFinished(false).
            callback.onFinished(registerResult == RegisterResult.Success);
        }
    }

    @Override
    protected Object doInSubThread(Object[] params) {
        return registerInBackground();
    }

    @Override
    protected void onFinish(Object o) {
        onRegisterResult((RegisterResult) o);
    }

    /**
     * 在安卓客户端注册所有可能的结果
     *
     */
    enum RegisterResult {
        /**
         * 注册成功
         */
        Success,
        /**
         * 用户已存在
         */
        UserExists,
        /**
         * 参数错误
         */
        ParametersError,
        /**
         * 网络错误
         */
        NetError,
        /**
         * 服务器错误
         */
        ServerError
    }

    /**
     * An implementer receives one outcome method followed by onFinished for each completed
     * registration.
     */
    public interface RegisterCallback {
        void onFinished(final boolean success);

        void onSuccess();

        void onUserExists();

        void onParametersError();

        void onNetError();

        void onServerError();
    }
}
