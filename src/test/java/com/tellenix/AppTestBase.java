package com.tellenix;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.db.DbCallbacks;
import com.tellenix.global.ActivityRepository;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.AppMessageManager;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.util.ListUtils;
import com.umeng.comm.core.impl.CommunityFactory;

import butterknife.internal.DebouncingOnClickListener;

import host.AppHost;
import localserver.LocalServer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertTrue;

/**
 * Robolectric creates the Application anew for each test but keeps static state: the singletons that refuse a
 * second set-up are cleared after each test. Every test reaches the local server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static final AtomicInteger nextPhone = new AtomicInteger((int) (System.nanoTime() % 1000000));

    /** A phone number no other test uses. */
    protected static String newPhone() {
        return String.format("139%08d", nextPhone.incrementAndGet() % 100000000);
    }

    /** The account is registered on the device meId, so it is bound there. */
    protected static void register(String phone, String password, String meId) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url("http://mobile.learning-app.example/mobileUser/register.do")
                .post(new FormBody.Builder().add("username", phone).add("password", UserInfo.Md5(password))
                        .add("meId", meId).add("productType", "SCZHONGYIZHULI").build()).build()).execute().close();
    }

    /** A new account, registered and logged in on this device. */
    protected static void loginAs(String phone, String password) throws Exception {
        register(phone, password, UserInfo.getInstance().initTmDeviceId());
        signIn(phone, password);
    }

    /** The seeded account of the local server, signed in on this device as the app keeps a returning user. */
    protected static void signIn() {
        signIn("13800000001", "123456");
    }

    /** The account, signed in on this device as the app keeps a returning user. */
    protected static void signIn(String phone, String password) {
        UserInfo user = UserInfo.getInstance();
        user.setPhoneNum(phone);
        user.setPhone(phone);
        user.setPassword(UserInfo.Md5(password));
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

    /** Waits up to 10 s for the text to show. */
    protected static void waitFor(Activity activity, String text) {
        for (int i = 0; i < 50 && !AppHost.texts(activity).contains(text); i++) {
            AppHost.settle(200);
        }
        assertTrue(text + " not in " + AppHost.texts(activity), AppHost.texts(activity).contains(text));
    }

    /** Clicks the shown view with the text, on the activity or else on an open dialog. */
    protected static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), View.class, text);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (view == null && dialog.isShowing()) {
                view = find(dialog.getWindow().getDecorView(), View.class, text);
            }
        }
        assertTrue("no view " + text + " in " + AppHost.texts(activity), view != null);
        view.performClick();
    }

    /** The first shown view of the type under view (itself included) that shows the text, or any text if it is null. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View view, Class<T> type, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (type.isInstance(view) && (text == null
                || view instanceof TextView && text.equals(((TextView) view).getText().toString()))) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of every text view under view, shown or not (such as a toast's), in layout order. */
    protected static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The first column of the first row the query gives on the product database. */
    protected static String query(String sql, String... args) {
        return new DatabaseHelper().queryForObject(new DbCallbacks.RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int rowNum) {
                return cursor.getString(0);
            }
        }, sql, args);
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
        Glide.tearDown();
        clear(BaseAnalyticsActivity.class, "mSoftUserTime");
        clear(AppMessageManager.class, "instance");
        clear(AppProductManager.class, "instance");
        clear(UserInfo.class, "instance");
        clear(CommunityFactory.class, "sdk");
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
