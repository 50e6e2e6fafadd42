// Stand-in for the Umeng community SDK (com.umeng.comm.core.CommunitySDK): the community account
// of the app's user. The community service is not rebuilt: accounts live in the app's
// preferences (name and portrait by account id), and results come on the main thread with
// code 200, as the service would answer.
package com.umeng.comm.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.LoginListener;

public class CommunitySDK {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_NOT_LOGIN = 401;
    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CommUser currentUser;

    public CommunitySDK(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umeng_comm_users", Context.MODE_PRIVATE);
    }

    /** Signs the app's own account in; the returned user carries the portrait kept for it. */
    public void loginToUmengServerBySelfAccount(Context context, final CommUser user, final LoginListener listener) {
        listener.onStart();
        prefs.edit().putString(user.id + ".name", user.name).apply();
        user.iconUrl = prefs.getString(user.id + ".icon", null);
        synchronized (this) {
            currentUser = user;
        }
        deliver(listener, CODE_SUCCESS, user);
    }

    public void logout(Context context, LoginListener listener) {
        listener.onStart();
        CommUser user;
        synchronized (this) {
            user = currentUser;
            currentUser = null;
        }
        deliver(listener, CODE_SUCCESS, user);
    }

    /** Sets the signed-in user's portrait; listener may be null. */
    public void updateUserProtrait(String url, LoginListener listener) {
        CommUser user;
        synchronized (this) {
            user = currentUser;
        }
        if (user == null) {
            deliver(listener, CODE_NOT_LOGIN, null);
            return;
        }
        user.iconUrl = url;
        prefs.edit().putString(user.id + ".icon", url).apply();
        deliver(listener, CODE_SUCCESS, user);
    }

    private void deliver(final LoginListener listener, final int code, final CommUser user) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(code, user);
            }
        });
    }
}
