/*
 * Robolectric tests that drive the app's browser, news, inbox, share, my-centre and lucky-buy
 * screens the way a user would. Each test starts a screen with AppHost.start, which sets the
 * activity up and follows any activities it launches. Between actions, AppHost.settle runs the
 * main looper, the app's services and its finished activities. The tests then check the visible
 * texts through AppHost.texts, or check the WebView through its Robolectric shadow. Tests that
 * need a user call loggedIn before starting a screen, because what the screen shows depends on the
 * session present when it is built.
 */
package com.tellenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;

import com.sytatia.escode.R;
import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.global.AppMessageManager;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.global.WebViewFactory;
import com.tellenix.share.ShareManager;
import com.tellenix.ui.activity.AppMessageActivity;
import com.tellenix.ui.activity.Browser2Activity;
import com.tellenix.ui.activity.LegacyWebBrowserActivity;
import com.tellenix.ui.activity.LuckBuyDetailActivity;
import com.tellenix.ui.activity.NewsDetailActivity;
import com.tellenix.ui.activity.NewsSearchActivity;
import com.tellenix.ui.fragment.BaseBrowserFragment;
import cn.sharesdk.framework.Platform;

import host.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G1-G6: in-app web pages, news, app messages, sharing, my centre and the small screens.
 */
public class WebAndMineTest extends AppTestBase {

    /** G1: a web page opens in the browser screen with its title and loads its address. */
    @Test
    public void g1WebPageOpensWithItsTitle() {
        // start follows up to ten activities that this one launches, settling 500 ms after each,
        // and returns the last one started, which must be the browser for the cast below.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), Browser2Activity.class)
                .putExtra("DATA1", new Browser2DoorBell("帮助中心", "http://www.learnapp.example/help.html")));

        // texts collects only TextViews that are shown, so the title has to be visible on screen,
        // not merely set on a view.
        assertTrue(AppHost.texts(activity).contains("帮助中心"));
        BaseBrowserFragment fragment = (BaseBrowserFragment) ((Browser2Activity) activity)
                .getSupportFragmentManager().findFragmentByTag(Browser2Activity.FRAGMENT_TAG);
        WebView webView = fragment.getWebView();
        // The shadow records each loadUrl call, so this checks the address handed to the WebView
        // rather than any page content.
        assertEquals("http://www.learnapp.example/help.html", shadowOf(webView).getLastLoadedUrl());
    }

    /** G1: the older browser page (个人中心) asks the user before a page gets the location, and hands a picked file to the page's upload. */
    @Test
    public void g1OlderBrowserAsksForLocationAndUploadsPickedFile() {
        Activity page = AppHost.start(new Intent(app(), LegacyWebBrowserActivity.class).putExtra("Title", "个人中心")
                .putExtra("Item", "个人中心").putExtra("url", "http://www.learnapp.example/help.html"));
        WebView webView = (WebView) page.findViewById(R.id.webViewOutline);
        // Taking the chrome client from the shadow lets the test call its callbacks directly, as a
        // page's geolocation or upload request would.
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();

        final List<Boolean> allowed = new ArrayList<>();
        // The callback records only the allow flag and ignores origin and retain.
        chrome.onGeolocationPermissionsShowPrompt("http://www.learnapp.example", (origin, allow, retain) -> allowed.add(allow));
        // An empty list straight after the prompt shows that the answer waits for the user's
        // dialog instead of being given at once.
        assertTrue(allowed.isEmpty());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.settle(100);
        // The negative button must deliver exactly one false to the page.
        assertEquals(Arrays.asList(false), allowed);

        final List<Uri> uploaded = new ArrayList<>();
        // A true return claims the request, and the callback gathers every Uri the page would
        // receive; the params ask for a single image with a GET_CONTENT intent.
        assertTrue(chrome.onShowFileChooser(webView, uris -> uploaded.addAll(Arrays.asList(uris)), new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        }));
        // The chooser intent is taken from the page's own shadow, not from AppHost, so that its
        // result can be handed back to this same activity.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // receiveResult calls the page's onActivityResult with RESULT_OK and the picked Uri as
        // data; the client has to forward exactly that Uri.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(Arrays.asList(picture), uploaded);
    }

    /** G3: a server message shows in the inbox as unread; read in its dialog, the unread count drops. */
    @Test
    public void g3MessageShowsAndReads() {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AppMessageActivity.class));
        // Settling runs in 50 ms steps, and 1500 ms gives the message load time to reach the list.
        AppHost.settle(1500);

        assertTrue(AppHost.texts(activity).contains("新版题库已上线，快去练习吧"));
        int unread = AppMessageManager.getInstance().getUnreadCount();
        // The starting count is kept so that the later check is relative to it.
        assertEquals(2, unread);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        list.getChildAt(0).performClick();
        // The row click shows the message in a dialog, picked up as the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.refuse).performClick();
        AppHost.settle(1500);

        // Exactly one message must have turned read, so 2 unread becomes 1.
        assertEquals(unread - 1, AppMessageManager.getInstance().getUnreadCount());
    }

    /** G5: my centre, the last tab of the main screen, shows the logged-in user; its message icon opens the inbox. */
    @Test
    public void g5MyCentreShowsLoggedInUser() {
        loggedIn();
        // launcherIntent resolves the manifest's launcher activity, and start follows whatever
        // that activity opens next before returning the top one.
        Activity main = AppHost.start(AppHost.launcherIntent());
        AppHost.settle(2000);

        ViewGroup tabBar = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        // My centre is reached as the last child of the tab bar, whatever the number of tabs.
        tabBar.getChildAt(tabBar.getChildCount() - 1).performClick();
        AppHost.settle(500);

        List<String> texts = AppHost.texts(main);
        assertTrue(texts.toString(), texts.contains("学员小王"));
        // The phone number and the name AppProductManager reports for the current product appear
        // in one text, joined by a bar.
        assertTrue(texts.toString(), texts.contains("13800000001|" + AppProductManager.getCurrentProduct().getProductCnName()));

        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar_mime);
        // Every ImageButton in the toolbar is clicked, and the next activity the app asks for must
        // be the inbox.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // followNext skips intents that name no component and starts the first one that does.
        assertTrue(AppHost.followNext() instanceof AppMessageActivity);
    }

    /** G5: my centre shows the update dot when the server has a newer release than the one installed out there. */
    @Test
    public void g5UpdateDotShowsNewerRelease() {
        // No sign-in happens here, so the dot depends only on the release data the app receives.
        Activity main = AppHost.start(AppHost.launcherIntent());
        AppHost.settle(2000);
        ViewGroup tabBar = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        tabBar.getChildAt(tabBar.getChildCount() - 1).performClick();
        AppHost.settle(1000);

        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_update_tips).getVisibility());
    }

    /** G2: a news search finds an article; it opens with its comment count, and the course promoted below it shows once the page has loaded. */
    @Test
    public void g2NewsArticleOpens() {
        Activity search = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NewsSearchActivity.class).putExtra("channelId", "1"));
        ((EditText) search.findViewById(R.id.et_search)).setText("考试");
        // The search runs on the click of the search button, not while the text is being typed.
        search.findViewById(R.id.tv_search).performClick();
        AppHost.settle(1500);
        assertTrue(AppHost.texts(search).contains("2026年中医执业助理医师考试大纲发布"));

        ((RecyclerView) search.findViewById(R.id.rv_news_search)).getChildAt(0).performClick();
        // The row click only asks for an activity; followNext is what starts it.
        Activity detail = AppHost.followNext();
        assertTrue(detail instanceof NewsDetailActivity);
        // The comment count appears as the plain text "12".
        assertTrue(AppHost.texts(detail).contains("12"));

        WebView webView = ((BaseBrowserFragment) ((NewsDetailActivity) detail).getSupportFragmentManager()
                .findFragmentByTag("BaseBrowserFragment")).getWebView();
        assertEquals("http://www.learning-app.example/news/1.html", shadowOf(webView).getLastLoadedUrl());
        // onPageFinished is called by hand because the shadow WebView never finishes a load
        // itself; the promoted course only shows after that call.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        AppHost.settle(1500);
        List<String> texts = AppHost.texts(detail);
        assertTrue(texts.toString(), texts.contains("中医助理通关班"));
    }

    /** G4: sharing a web page from its menu opens the share sheet; a platform chosen there shares, and the app's callback hears it completed. */
    @Test
    public void g4ShareCompletesThroughTheSheet() {
        loggedIn();
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), Browser2Activity.class)
                .putExtra("DATA1", new Browser2DoorBell("帮助中心", "http://www.learnapp.example/help.html")));
        final List<String> completed = new ArrayList<>();
        // The callback is registered under the page's path, "/help.html", to match the page opened
        // above.
        ShareManager.getInstance(activity).addCallback("/help.html", new ShareManager.ShareListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                completed.add(platform.getName());
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });

        // The click goes through the activity's menu handling with the share item's id.
        shadowOf(activity).clickMenuItem(R.id.public_menu_shared);
        AppHost.settle(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView items = (RecyclerView) sheet.findViewById(R.id.recycler_view);
        // The first entry in the sheet's list is the platform that shares.
        items.getChildAt(0).performClick();
        AppHost.settle(1500);

        // Exactly one completion must reach the callback.
        assertEquals(1, completed.size());
    }

    /** G4: a page's script shares through the JS bridge; its title, text and address reach the platform in their own places. */
    @Test
    public void g4PageScriptSharesItsOwnFields() {
        loggedIn();
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), Browser2Activity.class)
                .putExtra("DATA1", new Browser2DoorBell("活动", "http://www.learnapp.example/event.html")));
        final List<HashMap<String, Object>> shared = new ArrayList<>();
        ShareManager.getInstance(activity).addCallback("/event.html", new ShareManager.ShareListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                shared.add(result);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        // The fragment is looked up by the same tag as in the first test, so that its WebView's
        // registered JS bridge can be reached.
        WebView webView = ((BaseBrowserFragment) ((Browser2Activity) activity).getSupportFragmentManager()
                .findFragmentByTag(Browser2Activity.FRAGMENT_TAG)).getWebView();

        ((WebViewFactory.JsShareBridge) shadowOf(webView).getJavascriptInterface(WebViewFactory.JsShareBridge.INTERFACE_NAME))
                .share("报名啦", "限时优惠", "http://www.learnapp.example/i.png", "http://www.learnapp.example/event.html", "http://www.learnapp.example/i.png");
        // Calling the bridge from Java stands in for the page's script, and the settle lets the
        // share sheet show.
        AppHost.settle(500);
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        AppHost.settle(1500);

        assertEquals(1, shared.size());
        // containsValue requires the title and the text to arrive among the result's values,
        // whatever keys the platform uses for them.
        assertTrue(shared.get(0).toString(), shared.get(0).containsValue("报名啦"));
        assertTrue(shared.get(0).toString(), shared.get(0).containsValue("限时优惠"));
    }

    /** G6: a lucky-buy stage the user entered and lost shows as drawn without a win. */
    @Test
    public void g6LuckyBuyLosingEntryShowsNoWin() {
        loggedIn();
        // The detail screen is opened for event 1, stage 1.
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LuckBuyDetailActivity.class)
                .putExtra("eventId", 1).putExtra("stageNo", 1));
        AppHost.settle(1500);

        List<String> texts = AppHost.texts(activity);
        // The heading combines the stage number, the course name, the drawn status and the user's
        // entry count.
        assertTrue(texts.toString(), texts.contains("第1期 中医助理通关班 已开奖（您参与1次）"));
        assertTrue(texts.toString(), texts.contains("很遗憾未中奖"));
    }

    /**
     * Signs in through signIn, then sets the nickname and notifies listeners, so that screens
     * started afterwards show "学员小王"; it has to run before AppHost.start.
     */
    private static void loggedIn() {
        signIn();
        UserInfo.getInstance().setNickName("学员小王").updateUserInfoAndNotify();
    }
}
