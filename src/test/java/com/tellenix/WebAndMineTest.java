package com.tellenix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.webkit.WebView;

import com.sytatia.escode.R;
import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.global.AppMessageManager;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.activity.AppMessageActivity;
import com.tellenix.ui.activity.Browser2Activity;
import com.tellenix.ui.fragment.BaseBrowserFragment;

import host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G1-G6: in-app web pages, news, app messages, sharing, my centre and the small screens.
 */
public class WebAndMineTest extends AppTestBase {

    @Before
    public void freshMessageManager() throws Exception {
        Field field = AppMessageManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** G1: a web page opens in the browser screen with its title and loads its address. */
    @Test
    public void g1WebPageOpensWithItsTitle() {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), Browser2Activity.class)
                .putExtra("DATA1", new Browser2DoorBell("帮助中心", "http://www.learnapp.example/help.html")));

        assertTrue(AppHost.texts(activity).contains("帮助中心"));
        BaseBrowserFragment fragment = (BaseBrowserFragment) ((Browser2Activity) activity)
                .getSupportFragmentManager().findFragmentByTag(Browser2Activity.FRAGMENT_TAG);
        WebView webView = fragment.getWebView();
        assertEquals("http://www.learnapp.example/help.html", shadowOf(webView).getLastLoadedUrl());
    }

    /** G3: a server message shows in the inbox as unread; read in its dialog, the unread count drops. */
    @Test
    public void g3MessageShowsAndReads() {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AppMessageActivity.class));
        AppHost.settle(1500);

        assertTrue(AppHost.texts(activity).contains("新版题库已上线，快去练习吧"));
        int unread = AppMessageManager.getInstance().getUnreadCount();
        assertEquals(2, unread);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        list.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.refuse).performClick();
        AppHost.settle(1500);

        assertEquals(unread - 1, AppMessageManager.getInstance().getUnreadCount());
    }

    /** G5: my centre, the last tab of the main screen, shows the logged-in user; its message icon opens the inbox. */
    @Test
    public void g5MyCentreShowsLoggedInUser() {
        UserInfo user = UserInfo.getInstance();
        user.setPhoneNum("13800000001");
        user.setPhone("13800000001");
        user.setPassword("123456");
        user.updateUserInfoAndNotify();
        Activity main = AppHost.start(AppHost.launcherIntent());
        AppHost.settle(2000);

        ViewGroup tabBar = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        tabBar.getChildAt(tabBar.getChildCount() - 1).performClick();
        AppHost.settle(500);

        List<String> texts = AppHost.texts(main);
        assertTrue(texts.toString() + UserInfo.getInstance().getNickName() + UserInfo.getInstance().hasLogin(), texts.contains("学员小王"));
        assertTrue(texts.toString(), texts.contains("13800000001|" + AppProductManager.getCurrentProduct().getProductCnName()));

        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar_mime);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(AppHost.followNext() instanceof AppMessageActivity);
    }
}
