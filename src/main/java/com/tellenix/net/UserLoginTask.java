/*
 * Logs a user in on a background thread, updates the global user state and events, then reports to
 * a callback. doInBackground posts the credentials and product type, and parseLoginResult turns
 * the reply code into a LoginResult. A success or VIP code first requires downloading the user's
 * info, and if that fails the result becomes DownloadUserInfoError. The success paths set the VIP
 * level and post sticky events, while three rejection codes log the user out. onPostExecute skips
 * all callbacks once cancel has been called, and otherwise calls the matching method and then
 * onFinished.
 */
package com.tellenix.net;

import android.content.Context;
import android.text.TextUtils;

import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.interfaces.Cancelable;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.util.CacheManager;
import com.tellenix.util.Logger;

import java.io.Serializable;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录用户
 *
 */
public class UserLoginTask extends InfiniteAsyncTask implements Cancelable {

    public static final String LOG_TAG = "UserLoginTask";
    /**
     * Volatile because cancel may be called from a different thread than the one that reads the
     * flag in onLoginResult.
     */
    private volatile boolean cancelled = false;
    /**
     * 回调接口
     */
    private LoginCallback callback;
    private Credentials credentials;

    /**
     * The context is accepted but not stored.
     */
    public UserLoginTask(Context context, Credentials credentials, LoginCallback callback) {
        this.credentials = credentials;
        this.callback = callback;
    }

    private LoginResult parseLoginResult(String stringResult) {
        final UserInfo user = UserInfo.getInstance();

        // A null or empty reply, including one from a failed request, gives NetError.
        LoginResult loginResult = LoginResult.NetError;
        if (TextUtils.isEmpty(stringResult)) {
            return loginResult;
        }

        // A reply that is not purely digits gives ServiceError. That includes "-1", and a reply
        // with surrounding whitespace such as "27847\n".
        if (!TextUtils.isDigitsOnly(stringResult)) {
            return LoginResult.ServiceError;
        }


        // A digit string beyond the int range makes valueOf throw NumberFormatException, and this
        // method does not catch it.
        Integer code = Integer.valueOf(stringResult.trim());

        // code is an Integer that is unboxed against the int constants, so these compare values
        // rather than references.
        boolean isVip = code == LoginCodes.VIP;
        if (code == LoginCodes.SUCCESS || isVip) { // 登录成功
            // Blocks this thread while downloading the user info. For example, a reply of "7847"
            // whose info download fails becomes -1 and then DownloadUserInfoError, with no VIP
            // event posted.
            boolean userInfoDownloadSucceeded = UserInfo.getUserInfoFromServer(credentials.getUsername(), credentials.getPassword(), isVip);
            if (!userInfoDownloadSucceeded)
                code = LoginCodes.DOWNLOAD_FAILED;
        }

        // Codes not listed here, such as "200", leave the result as NetError.
        switch (code) {
            case LoginCodes.VIP:
                loginResult = LoginResult.VIP;
                // VIP sets level "9", while an ordinary success below sets "0".
                user.setVIPLevel("9");
                onLoginSuccess(user);
                // The event is sticky, so subscribers that register later still receive it.
                EventBus.getDefault().postSticky(VipEvent.ISVIP);
                UserInfo.getInstance().setBecomeTopicVipAndNotify();
                break;
            case LoginCodes.SUCCESS:
                loginResult = LoginResult.Success;
                user.setVIPLevel("0");
                onLoginSuccess(user);
                break;
            // AUDITION_INVALID, ILLEGAL and USER_NOT_EXISTS log the user out, while LOGIN_ERROR
            // keeps the current user state.
            case LoginCodes.AUDITION_INVALID:
                loginResult = LoginResult.AudtionAccountInvalid;
                logoutUser(user);
                break;
            case LoginCodes.LOGIN_ERROR:
                loginResult = LoginResult.LoginError;
                break;
            case LoginCodes.DOWNLOAD_FAILED:
                //获取帐户信息失败
                loginResult = LoginResult.DownloadUserInfoError;
                break;
            case LoginCodes.ILLEGAL:
                loginResult = LoginResult.Illegal;
                logoutUser(user);
                break;
            case LoginCodes.USER_NOT_EXISTS:
                loginResult = LoginResult.UserNotExists;
                logoutUser(user);
                break;
            case LoginCodes.NET_ERROR:
                loginResult = LoginResult.NetError;
                break;
            default:
                break;

        }

        return loginResult;
    }

    private String requestLogin() {
        // Stays null if building or sending the request throws, which parseLoginResult turns into
        // NetError.
        String stringResult = null;
        try {

            FormBody.Builder requestBody = new FormBody.Builder()
                    .add("username", credentials.getUsername())
                    .add("password", credentials.getPassword())
                    .add("meId", credentials.getMeId())
                    .add("productType", AppProductManager.getCurrentProduct().getProductType());
            stringResult = CacheManager.getClient().post("http://mobile.learning-app.example/mobileUser/login.do", requestBody.build());
            Logger.debug(LOG_TAG, "login result:" + stringResult);

        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
        return stringResult;
    }

    /**
     * Clears the user through logout and then posts a sticky Logout event for subscribers.
     */
    private void logoutUser(UserInfo user) {
        user.logout(0);
        EventBus.getDefault().postSticky(LoginEvent.Logout);
    }

    /**
     * The Login event is posted before the observers are notified.
     */
    private void onLoginSuccess(UserInfo user) {
        EventBus.getDefault().postSticky(LoginEvent.Login);
        user.notifyAllObserverLogin(true);
    }

    /**
     * 执行默认登录
     */
    protected LoginResult loginInBackground(Void... params) {
        return parseLoginResult(requestLogin());
    }

    protected void onLoginResult(LoginResult loginResult) {
        super.onPostExecute(loginResult);

        // Cancellation is only checked here, so any login or logout changes made in the background
        // have already happened.
        if (isCancel()) return;

        if (callback != null) {
            switch (loginResult) {
                case Success:
                    callback.onSuccess();
                    break;
                case Illegal:
                    callback.onIllegal();
                    break;
                case UserNotExists:
                    callback.onUserNotExists();
                    break;
                case LoginError:
                    callback.onLoginError();
                    break;
                // A VIP login triggers onSuccess first, then onVip.
                case VIP:
                    callback.onSuccess();
                    callback.onVip();
                    break;
                case NetError:
                    callback.onNetError();
                    break;
                case AudtionAccountInvalid:
                    callback.onAuditionInvalid();
                    break;
                case DownloadUserInfoError:
                    callback.onDownloadUserInfoError();
                    break;
                default:
                    break;
            }
        }

        // onFinished runs for every result, including ServiceError, which has no specific
        // callback, and passes true only for Success or VIP.
        if (callback != null)
            if (loginResult == LoginResult.Success || loginResult == LoginResult.VIP)
                callback.onFinished(true);
            else
                callback.onFinished(false);
    }

    @Override
    public void cancel() {
        // Only suppresses the callbacks, and does not stop a request that is already running.
        cancelled = true;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loginInBackground();
    }

    @Override
    public boolean isCancel() {
        return this.cancelled;
    }

    @Override
    protected void onPostExecute(Object o) {
        onLoginResult((LoginResult) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // onStart runs before the background work begins.
        if (callback != null)
            callback.onStart();
    }

    @Deprecated
    public enum LoginEvent {
        Login,
        Logout
    }

    public enum VipEvent {
        ISVIP,
    }


    public enum LoginResult {
        Success,
        VIP,
        UserNotExists,
        Illegal,
        NetError,
        ServiceError,
        LoginError,
        AudtionAccountInvalid,
        DownloadUserInfoError
    }

    /**
     * DOWNLOAD_FAILED is negative, so it can only come from a failed user info download and never
     * from a server reply, because replies with a minus sign fail the digit check.
     */
    interface LoginCodes {
        // 登录失败
        int LOGIN_ERROR = 3572;

        // VIP登录成功
        int VIP = 7847;

        // 普通登录成功
        int SUCCESS = 27847;

        // 试用账号过期
        int AUDITION_INVALID = 1234;

        // 非法登录
        int ILLEGAL = 4294;

        // 用户不存在
        int USER_NOT_EXISTS = 6687;

        //网络错误
        int NET_ERROR = 500;

        //获取帐户信息失败(自定义)
        int DOWNLOAD_FAILED = -1;

    }


    /**
     * Every method is a no-op, so callers override only the outcomes they care about.
     */
    public static abstract class LoginCallback {

        /**
         * 开始执行登录请求
         */
        public void onStart() {

        }

        /**
         * 执行登录请求结束
         *
         * @param loginSuccess true:表示登录成功，false表示登录失败
         */
        public void onFinished(boolean loginSuccess) {

        }


        /**
         * 登录成功
         */
        public void onSuccess() {
        }

        /**
         * VIP登录成功
         */
        public void onVip() {
        }

        /**
         * 登录失败
         */
        public void onLoginError() {

        }

        /**
         * 用户账户不存在
         */
        public void onUserNotExists() {

        }

        /**
         * 登录非法
         */
        public void onIllegal() {
        }

        /**
         * 网络错误
         */
        public void onNetError() {
        }

        /**
         * 试用期已满
         */
        public void onAuditionInvalid() {
        }

        public void onDownloadUserInfoError() {

        }
    }

    /**
     * 登录时所使用的登录凭证，包括用户登录时的输入的用户名，密码以及设备的Id
     */
    public static class Credentials implements Serializable {
        String username;
        String password;
        String meId;
        /**
         * Not read by this task, which takes VIP status from the reply code instead.
         */
        private boolean vip;

        public Credentials(String username, String password, String meId) {
            this.username = username;
            this.password = password;
            this.meId = meId;
        }

        /**
         * Returns this so the call can be chained after the constructor.
         */
        public Credentials setVip(boolean vip) {
            this.vip = vip;
            return this;
        }

        public boolean isVip() {
            return vip;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getMeId() {
            return meId;
        }
    }


}
