/*
 * Implements Navigator by opening EsBrowserActivity with the URL, ignoring the extra Bundle. It
 * reads login state from the UserInfo singleton and opens Login2Activity to sign in.
 */
package com.tellenix.global;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tellenix.ui.activity.EsBrowserActivity;
import com.tellenix.ui.activity.Login2Activity;

public class DefaultNavigator implements Navigator {
    @Override
    public void openBrowser(Context context, String url, @Nullable Bundle args) {
        EsBrowserActivity.start(context, url);
    }

    @Override
    public boolean isLoggedIn(Context context) {
        return UserInfo.getInstance().hasLogin();
    }

    @Override
    public void openLogin(Context context) {
        Login2Activity.start(context);
    }
}
