package com.tellenix;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sytatia.escode.R;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Main2Activity;

import host.AppHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A1, A2: the app starts from its launcher on the main screen with its tab bar, and a signed-in user is
 * logged in again against the server, which answers with the user's details.
 */
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensMainScreenAndLogsInAgain() {
        signIn();

        Activity activity = AppHost.start(AppHost.launcherIntent());
        AppHost.settle(2000);

        assertTrue(activity instanceof Main2Activity);
        ViewGroup tabBar = (ViewGroup) activity.findViewById(R.id.main_tab_bar);
        assertEquals(View.VISIBLE, tabBar.getVisibility());
        assertTrue(tabBar.getChildCount() > 0);
        assertEquals("学员小王", UserInfo.getInstance().getNickName());
    }
}
