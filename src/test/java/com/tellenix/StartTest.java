package com.tellenix;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sytatia.escode.R;
import com.tellenix.global.AppRuntimeRecorder;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Main2Activity;

import host.AppHost;

import org.junit.Test;

import java.lang.reflect.Field;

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
        // the user has no picture of his own, so his community account gets one of the default ones
        String icon = app().getSharedPreferences("umeng_comm_users", Context.MODE_PRIVATE).getString("13800000001.icon", "");
        assertTrue(icon, icon.matches("http://www\\.edu-portal\\.example/user/default[123]\\.png"));
    }

    /**
     * A2: on a later start (not the first ever, no invitation for five days), the main screen invites the
     * signed-in user to the subject's QQ group that came with the user's details from the server.
     */
    @Test
    public void a2LaterStartInvitesToQqGroup() throws Exception {
        signIn();
        AppHost.start(AppHost.launcherIntent());
        AppHost.settle(2000);
        // the app starts again: the new process counts its start
        Field monitor = EverStarApplication.class.getDeclaredField("appMonitor");
        monitor.setAccessible(true);
        monitor.set(app(), new AppRuntimeRecorder(app()));

        Activity again = AppHost.start(AppHost.launcherIntent());
        AppHost.settle(1000);
        assertTrue(again instanceof Main2Activity);
        assertTrue(AppHost.texts(again).toString(), AppHost.texts(again).contains("和同学一起备考,QQ群号:612345678"));
    }
}
