package com.tellenix;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.EditText;

import com.sytatia.escode.R;
import com.tellenix.db.topic.SoftUseTimeRecorder;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.network.NetworkChangeReceiver;
import com.tellenix.testapp.CCDebugActivity;
import com.tellenix.testapp.DebugActivity;
import com.tellenix.ui.activity.CourseShopGuideActivity;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.SplashActivity;
import com.tellenix.util.constant.PrefKeys;
import com.tellenix.util.PrefsUtil;

import host.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A3-A8: routes, crash capture, exit, the background service's AppStart batch, the network watcher and the
 * debug screens, each from the app's start.
 */
public class AppWideTest extends AppTestBase {

    /** A3: an everstar:// page link handed to the app opens its route's screen, here a course's page. */
    @Test
    public void a3PageLinkOpensCoursePage() {
        Intent link = AppHost.launcherIntent()
                .setData(Uri.parse("everstar://SCZHONGYIZHULI?page=courseShopping&priceId=118"));

        Activity top = AppHost.start(link);
        AppHost.settle(1000);

        assertTrue(String.valueOf(top), top instanceof CourseShopGuideActivity);
        assertTrue(AppHost.texts(top).toString(), AppHost.texts(top).contains("师承中医助理 精讲班"));
    }

    /** A4: a crash on any thread leaves its log under the subject's folder and schedules the restart. */
    @Test
    public void a4CrashWritesLogAndSchedulesRestart() throws Exception {
        AppHost.start(AppHost.launcherIntent());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("worker failed");
            }
        });
        worker.start();
        worker.join();

        File[] logs = new File(EverStarApplication.getAppProduct().getFolderInSd() + "CRASH").listFiles();
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("worker failed"));
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** A5: back once on the main screen warns, back again ends the app. */
    @Test
    public void a5BackTwiceExits() {
        Activity main = AppHost.start(AppHost.launcherIntent());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        main.dispatchKeyEvent(back);
        AppHost.settle(100);
        assertEquals("再按一次,退出应用", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing() && !ShadowProcess.wasKilled(android.os.Process.myPid()));

        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** A6: logging in runs the AppStart batch, whose uploads the server accepts (usage log, device info). */
    @Test
    public void a6AppStartBatchReachesServer() {
        AppHost.start(AppHost.launcherIntent());
        Activity login = AppHost.start(new Intent(app(), Login2Activity.class));
        String pending = SoftUseTimeRecorder.getPendingLogs(app());
        assertNotNull(pending);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        AppHost.settle(5000);

        // what was pending went up; a session written again after it was read stays for the next upload
        String left = SoftUseTimeRecorder.getPendingLogs(app());
        assertTrue(left, left == null || !left.contains(pending.substring(1, pending.length() - 1)));
        String key = PrefKeys.SUBMIT_DEVICE_INFO_FLAG + UserInfo.getInstance().getUsername();
        assertTrue(PrefsUtil.getInt(key, 0) > 0);
    }

    /** A7: losing the network on the main screen tells the user and the app's listeners. */
    @Test
    public void a7NetworkLossReachesListeners() {
        AppHost.start(AppHost.launcherIntent());
        StatusListener listener = new StatusListener();
        EventBus.getDefault().register(listener);
        try {
            ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivity).setActiveNetworkInfo(null);
            app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            AppHost.settle(200);
        } finally {
            EventBus.getDefault().unregister(listener);
        }

        assertEquals("[UnAvailable]", listener.received.toString());
        assertTrue(textsOf(ShadowToast.getLatestToast().getView()).contains("网络不可用"));
    }

    /** A7: main screens that were open at once report no network change once both are closed. */
    @Test
    public void a7ClosedMainScreensStopReporting() {
        Activity first = AppHost.start(AppHost.launcherIntent());
        Activity second = AppHost.start(AppHost.launcherIntent());
        AppHost.close(second);
        AppHost.close(first);
        StatusListener listener = new StatusListener();
        EventBus.getDefault().register(listener);
        try {
            app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            AppHost.settle(200);
        } finally {
            EventBus.getDefault().unregister(listener);
        }

        assertEquals("[]", listener.received.toString());
    }

    /** A8: both debug screens start from their manifest entries; the level picked shows on the score dialog, also after a turn. */
    @Test
    public void a8DebugScreensStart() {
        Activity debug = AppHost.start(new Intent().setClassName(app(), DebugActivity.class.getName()));
        assertTrue(debug instanceof DebugActivity);

        Activity cc = AppHost.start(new Intent().setClassName(app(), CCDebugActivity.class.getName()));
        assertTrue(AppHost.texts(cc).toString(), AppHost.texts(cc).contains("小白"));
        click(cc, "选择等级");
        AppHost.settle(500);
        AlertDialog levels = (AlertDialog) ShadowDialog.getLatestDialog();
        levels.getListView().performItemClick(null, 2, 2);
        AppHost.settle(200);
        click(cc, "每日一练成绩");
        AppHost.settle(500);

        List<String> texts = AppHost.texts(cc);
        assertTrue(texts.toString(), texts.contains("学神"));
        assertTrue(texts.toString(), texts.contains("耗时5分10秒"));

        // turning the device recreates the screen and its dialog, which keeps the level
        cc.recreate();
        AppHost.settle(500);
        String recreated = AppHost.texts(ShadowDialog.getLatestDialog()).toString();
        assertTrue(recreated, recreated.contains("学神"));
    }

    public static class StatusListener {
        final List<NetworkChangeReceiver.NetworkStatus> received = new ArrayList<>();

        @Subscribe
        public void onStatus(NetworkChangeReceiver.NetworkStatus status) {
            received.add(status);
        }
    }
}
