/*
 * Connects the community login hook to the app's own account.
 */
package com.tellenix.business;

import android.content.Context;

import com.tellenix.global.UserInfo;
import com.tellenix.ui.activity.Login2Activity;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;

/**
 * 社区使用应用自己的账号:已登录时直接返回该用户,否则打开登录页
 */
public class EverStarLoginImpl implements Loginable {

    @Override
    public void login(Context context, LoginListener listener) {
        // onStart is reported before the check. When nobody is logged in, only the login screen
        // opens and onComplete is not called here.
        listener.onStart();
        UserInfo info = UserInfo.getInstance();
        if (info.hasLogin()) {
            // The user is built from the phone number and nickname and passed to onComplete with
            // status 200.
            CommUser user = new CommUser(info.getPhoneNum());
            user.name = info.getNickName();
            listener.onComplete(200, user);
        } else {
            Login2Activity.start(context);
        }
    }
}
