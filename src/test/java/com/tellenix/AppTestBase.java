package com.tellenix;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;

import com.squareup.picasso.Picasso;
import com.tellenix.global.ActivityRepository;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.AppMessageManager;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.util.ListUtils;

import butterknife.internal.DebouncingOnClickListener;

import host.AppHost;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Robolectric creates the Application anew for each test but keeps static state: the singletons that refuse a
 * second set-up are cleared after each test. Every test reaches the local server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The seeded account of the local server, signed in on this device as the app keeps a returning user. */
    protected static void signIn() {
        UserInfo user = UserInfo.getInstance();
        user.setPhoneNum("13800000001");
        user.setPhone("13800000001");
        user.setPassword(UserInfo.Md5("123456"));
        user.updateUserInfoAndNotify();
    }

    /** The open dialog that shows this text (another one, such as a new message, may be on top of it). */
    protected static AlertDialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog && AppHost.texts(dialog).contains(text)) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no dialog " + text);
    }

    @Before
    public void startServer() {
        LocalServer.start();
    }

    @After
    public void resetSingletons() throws Exception {
        AppHost.closeAll();
        clear(ActivityRepository.class, "instance");
        clear(Picasso.class, "singleton");
        clear(BaseAnalyticsActivity.class, "mSoftUserTime");
        clear(AppMessageManager.class, "instance");
        clear(AppProductManager.class, "instance");
        clear(UserInfo.class, "instance");
        // Click guards kept in statics: ButterKnife's debouncer and the app's fast-click check.
        set(DebouncingOnClickListener.class, "enabled", true);
        set(ListUtils.class, "lastClickTime", -500L);
    }

    private static void clear(Class<?> type, String name) throws Exception {
        set(type, name, null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
