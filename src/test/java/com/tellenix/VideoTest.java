package com.tellenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblelio.cvplayer.CVPlayer;
import com.oblelio.cvplayer.EventDispatcher;
import com.sytatia.escode.R;
import com.tellenix.service.EverStarService;
import com.tellenix.ui.activity.CourseShopGuideActivity;
import com.tellenix.util.PrefsUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.db.VideoDbOpenHelper;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.model.VideoPlayInfoBean;
import com.tellenix.video.util.VideoInfoDownloader;

import host.AppHost;

import localserver.ServerSeed;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D1-D8: the video tab, the course page, the player (also full screen), the class map, downloads, play records
 * and the error report.
 */
public class VideoTest extends AppTestBase {
    private static final String OWNER = "13800000003";

    /** The video singletons outlive a test's Application: once its pages are gone, the next test gets a new player and video store. */
    @After
    public void resetVideoSingletons() throws Exception {
        AppHost.closeAll();
        for (Class<?> type : new Class<?>[]{VideoDBManager.class, VideoDbOpenHelper.class,
                VideoDownloadManager.class, VideoInfoDownloader.class, CVPlayer.class, EventDispatcher.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Opens the main screen and taps the video tab. */
    private static Activity openVideoTab() {
        Activity main = AppHost.start(AppHost.launcherIntent());
        AppHost.settle(2000);
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        AppHost.settle(1000);
        return main;
    }

    /** Taps the shown text (or the row that holds it), as a user would. */
    private static void tap(Activity activity, String text) {
        tap(activity, activity.getWindow().getDecorView(), text);
    }

    private static void tap(Activity activity, View root, String text) {
        click(activity, root, text);
        AppHost.settle(1000);
    }

    private static void click(Activity activity, View root, String text) {
        View view = find(root, View.class, text);
        assertNotNull("no " + text + " in " + AppHost.texts(activity), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** From the video tab, opens the first course's page. */
    private static Activity openCourse() {
        Activity main = openVideoTab();
        tap(main, "师承中医助理 精讲班");
        Activity course = AppHost.followNext();
        assertTrue(String.valueOf(course), course instanceof CourseShopGuideActivity);
        AppHost.settle(1000);
        return course;
    }

    /** D1: the video tab lists the courses the server offers for the subject. */
    @Test
    public void d1VideoTabListsCourses() {
        List<String> texts = AppHost.texts(openVideoTab());
        assertTrue(texts.toString(), texts.contains("师承中医助理 精讲班"));
        assertTrue(texts.toString(), texts.contains("师承中医助理 习题班"));
    }

    /** D2: the course page shows its teachers and chapters, and the audition plays (on mobile data once agreed). */
    @Test
    public void d2CoursePageShowsChaptersAndPlaysAudition() {
        Activity course = openCourse();
        tap(course, course.findViewById(R.id.tab_layout), "名师");
        assertTrue(AppHost.texts(course).toString(), AppHost.texts(course).contains("王老师"));
        tap(course, course.findViewById(R.id.tab_layout), "试听");
        List<String> texts = AppHost.texts(course);
        assertTrue(texts.toString(), texts.contains("中医基础理论 · 第一章 阴阳学说"));
        assertTrue(texts.toString(), texts.contains("阴阳的关系"));
        playAuditionOn(course);
        texts = AppHost.texts(course);
        assertTrue(texts.toString(), texts.contains("阴阳的概念"));
        assertTrue(texts.toString(), texts.contains("暂停"));
        // the player's length is the one the video file gives
        assertEquals("01:00", ((TextView) course.findViewById(R.id.cv_tv_duration)).getText().toString());
    }

    /** Plays the course's audition on the course page, agreeing to use mobile data. */
    private static Activity playAudition() {
        return playAuditionOn(openCourse());
    }

    private static Activity playAuditionOn(Activity course) {
        course.findViewById(R.id.tv_audition).performClick();
        AppHost.settle(1000);
        tap(course, "继续播放");
        AppHost.settle(1000);
        return course;
    }

    /** D3: the audition stops at its trial limit (30 s) and offers to buy the course, which opens the order page. */
    @Test
    public void d3TrialLimitShowsBuyPrompt() {
        Activity course = playAudition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        AppHost.settle(500);
        List<String> texts = AppHost.texts(course);
        assertTrue(texts.toString(), texts.contains("试听结束，请购买"));
        assertTrue(texts.toString(), texts.contains("播放"));
        tap(course, "立即购买");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("师承中医助理 精讲班", ((TextView) popup.getContentView().findViewById(R.id.tv_order_title)).getText().toString());
        popup.getContentView().findViewById(R.id.tv_order_confirm).performClick();
        Activity order = AppHost.followNext();
        assertNotNull(order);
        assertEquals("OrderActivity", order.getClass().getSimpleName());
    }

    /** D3: 重新试听 at the trial limit plays the audition again from its start, without asking again about mobile data. */
    @Test
    public void d3AuditionRetryStartsOver() {
        Activity course = playAudition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        AppHost.settle(500);
        tap(course, "重新试听");
        List<String> texts = AppHost.texts(course);
        assertFalse(texts.toString(), texts.contains("继续播放"));
        assertFalse(texts.toString(), texts.contains("试听结束，请购买"));
        assertTrue(texts.toString(), texts.contains("暂停"));
        String position = ((TextView) course.findViewById(R.id.cv_tv_position)).getText().toString();
        assertTrue(position, position.compareTo("00:02") <= 0);
    }

    /** D3: a video tapped with the network gone shows the no-network notice, and the play button goes back to 播放. */
    @Test
    public void d3NoNetworkNoticeStopsPlay() {
        Activity course = playAudition();
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        tap(course, course.findViewById(R.id.tab_layout), "试听");
        tap(course, "阴阳的关系");
        List<String> texts = AppHost.texts(course);
        assertTrue(texts.toString(), texts.contains("网络不可用，请检查网络"));
        assertTrue(texts.toString(), texts.contains("播放"));
        assertFalse(texts.toString(), texts.contains("暂停"));
    }

    /** Signs in the seeded owner, a learner who bought the first course (a purchase only a test makes). */
    private static void signInOwner() {
        signIn(OWNER, "123456");
        ServerSeed.buyCourse(OWNER, "118");
    }

    /** As the owner, opens the first unit of the owned course and its download page for the first chapter. */
    private Activity openDownloadPage() {
        signInOwner();
        Activity main = openVideoTab();
        tap(main, "中医基础理论");
        Activity course = AppHost.followNext();
        assertEquals("VideoCourseActivity", course.getClass().getSimpleName());
        tap(course, "下载本章");
        Activity select = AppHost.followNext();
        assertEquals("VideoSelectDownloadActivity", select.getClass().getSimpleName());
        AppHost.settle(500);
        return select;
    }

    /** Taps a video row of the download page; a new download asks first on mobile data. */
    private void tapDownload(Activity select, String title, boolean confirm) throws Exception {
        click(select, select.getWindow().getDecorView(), title);
        AppHost.settle(100);
        if (confirm) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppHost.settle(200);
        }
        AppHost.settle(200);
    }

    /** Waits up to 10 s for a shown text that starts with the prefix; returns it. */
    private static String waitForPrefix(Activity activity, String prefix) {
        for (int i = 0; i < 100; i++) {
            for (String text : AppHost.texts(activity)) {
                if (text.startsWith(prefix)) {
                    return text;
                }
            }
            AppHost.settle(100);
        }
        throw new AssertionError("no " + prefix + " in " + AppHost.texts(activity));
    }

    /** D6: a chapter video downloads to the end and then plays offline (no mobile-data question) in full screen. */
    @Test
    public void d6VideoDownloadsAndPlaysOffline() throws Exception {
        Activity select = openDownloadPage();
        tapDownload(select, "阴阳的关系", true);
        waitFor(select, "已缓存，点击播放");
        tap(select, "视频缓存");
        Activity downloads = AppHost.followNext();
        assertTrue(AppHost.texts(downloads).toString(), AppHost.texts(downloads).contains("阴阳的关系"));
        tap(downloads, "阴阳的关系");
        Activity player = AppHost.followNext();
        assertEquals("FullScreenVideoActivity", player.getClass().getSimpleName());
        AppHost.settle(2000);
        List<String> texts = AppHost.texts(player);
        assertTrue(texts.toString(), texts.contains("暂停"));
        assertFalse(texts.toString(), texts.contains("继续播放"));
        assertEquals("00:45", ((TextView) player.findViewById(R.id.cv_tv_duration)).getText().toString());
    }

    /** D6: a download paused on the way stays part-done, and resumed it goes on to the end. */
    @Test
    public void d6PauseAndResumeDownload() throws Exception {
        Activity select = openDownloadPage();
        tapDownload(select, "阴阳学说的应用", true);
        waitForPrefix(select, "缓存中");
        tapDownload(select, "阴阳学说的应用", false);
        String paused = waitForPrefix(select, "已暂停");
        assertFalse(paused, paused.startsWith("已暂停 100%"));
        AppHost.settle(1000);
        assertTrue(AppHost.texts(select).toString(), AppHost.texts(select).contains(paused));
        tapDownload(select, "阴阳学说的应用", true);
        waitFor(select, "已缓存，点击播放");
    }

    /** D7: the position played goes up when the page is left, and comes back from the server on a new install. */
    @Test
    public void d7PlayRecordsGoUpAndComeBack() throws Exception {
        signInOwner();
        Activity main = openVideoTab();
        tap(main, "中医基础理论");
        Activity course = AppHost.followNext();
        tap(course, "继续播放");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        AppHost.settle(500);
        AppHost.close(course);
        AppHost.settle(1000);

        assertTrue(VideoDBManager.getInstance().queryHasnotSyncVideoPlayInfos().isEmpty());

        // another install: no local records and no sync time; the app's start-up work fetches them
        VideoDBManager.getInstance().cleanDb();
        PrefsUtil.putString("SyncVideoPlayInfoTimeStamp", null);
        assertNull(VideoDBManager.getInstance().queryVideoPlayInfo("111", "v1181"));
        EverStarService.dispatch(RuntimeEnvironment.getApplication(), EverStarService.ServiceAction.AppStart);
        AppHost.settle(2000);
        VideoPlayInfoBean record = VideoDBManager.getInstance().queryVideoPlayInfo("111", "v1181");
        assertNotNull(record);
        assertTrue(String.valueOf(record.getPosition()), record.getPosition() >= 15000);
    }

    /** The first video's stream, in both qualities, fails with the error from now on (none: it works again). */
    private static void breakStream(IOException error) {
        for (String quality : new String[]{"10", "20"}) {
            ShadowMediaPlayer.addException(DataSource.toDataSource("http://res.learning-app.example/video/file/v1181_" + quality + ".mp4"), error);
        }
    }

    /** D8: a video that fails to play shows the error with a report button; the report reaches the server. */
    @Test
    public void d8PlayErrorIsReported() {
        breakStream(new IOException("stream broken"));
        Activity course = playAudition();
        AppHost.settle(2000);
        List<String> texts = AppHost.texts(course);
        assertTrue(texts.toString(), texts.contains("报告问题"));
        tap(course, "报告问题");
        AppHost.settle(1000);
        assertEquals("已报告，谢谢", ShadowToast.getTextOfLatestToast());
    }

    /** D5: the class map lists each course's chapters; a chapter opens its course page. */
    @Test
    public void d5ClassMapOpensChapter() {
        Activity main = openVideoTab();
        tap(main, "班级地图");
        Activity map = AppHost.followNext();
        assertEquals("MapActivity", map.getClass().getSimpleName());
        AppHost.settle(1000);
        List<String> texts = AppHost.texts(map);
        assertTrue(texts.toString(), texts.contains("第三章 藏象（更新中）（0个视频）"));
        tap(map, "第一章 阴阳学说（3个视频）");
        Activity course = AppHost.followNext();
        assertTrue(String.valueOf(course), course instanceof CourseShopGuideActivity);
        assertEquals("111", course.getIntent().getStringExtra("DATA3"));
    }

    /** D5: a course's owner is offered its upgrade in the class-upgrade dialog of the course's page. */
    @Test
    public void d5UpgradeOfOwnedCourseIsOffered() {
        signIn(OWNER, "123456");
        ServerSeed.buyCourse(OWNER, "119");
        Activity main = openVideoTab();
        tap(main, "历年真题");
        Activity course = AppHost.followNext();
        course.findViewById(R.id.fire_effect_container).performClick();
        AppHost.settle(500);
        List<String> texts = AppHost.texts(course);
        assertTrue(texts.toString(), texts.contains("习题班升级精讲班"));
        assertTrue(texts.toString(), texts.contains("¥600"));
    }

    /** D3: when a video ends, the player goes on with the next video of the chapter. */
    @Test
    public void d3NextVideoFollowsCompletion() {
        signInOwner();
        Activity main = openVideoTab();
        tap(main, "中医基础理论");
        Activity course = AppHost.followNext();
        tap(course, "继续播放");
        assertTrue(AppHost.texts(course).toString(), AppHost.texts(course).contains("阴阳的概念"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppHost.settle(1000);
        assertEquals("阴阳的关系", ((TextView) course.findViewById(R.id.cv_tv_title)).getText().toString());
        assertTrue(AppHost.texts(course).toString(), AppHost.texts(course).contains("暂停"));
        // opened again, the course goes on with that video, and its page is titled by it
        course = playForAndReopen(main, course, 5, "中医基础理论\n上次学到 阴阳的关系");
        assertEquals("阴阳的关系", ((TextView) course.findViewById(R.id.cv_tv_title)).getText().toString());
        assertEquals("阴阳的关系", ((TextView) course.findViewById(R.id.tv_title)).getText().toString());
    }

    /** Plays on for the given seconds, closes the course and opens it again from its row, playing on. */
    private Activity playForAndReopen(Activity main, Activity course, int seconds, String row) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        AppHost.settle(500);
        AppHost.close(course);
        AppHost.settle(500);
        tap(main, row);
        Activity again = AppHost.followNext();
        tap(again, "继续播放");
        return again;
    }

    /** D3: a video left part way resumes, when opened again, from the position its play record saved. */
    @Test
    public void d3SavedPositionIsRestored() {
        signInOwner();
        Activity main = openVideoTab();
        tap(main, "中医基础理论");
        Activity course = AppHost.followNext();
        tap(course, "继续播放");
        course = playForAndReopen(main, course, 20, "中医基础理论\n上次学到 阴阳的概念");
        assertEquals("阴阳的概念", ((TextView) course.findViewById(R.id.cv_tv_title)).getText().toString());
        String position = ((TextView) course.findViewById(R.id.cv_tv_position)).getText().toString();
        assertTrue(position, position.compareTo("00:19") >= 0);
        assertTrue(AppHost.texts(course).toString(), AppHost.texts(course).contains("暂停"));
    }

    /** D3: a stream that fails shows the error with 重试; once the stream works, 重试 plays the video again. */
    @Test
    public void d3PlayErrorShowsAndRetryReconnects() {
        breakStream(new IOException("stream broken"));
        Activity course = playAudition();
        AppHost.settle(2000);
        List<String> texts = AppHost.texts(course);
        assertTrue(texts.toString(), texts.contains("重试"));
        assertFalse(texts.toString(), texts.contains("暂停"));
        // the stream works again
        breakStream(null);
        tap(course, "重试");
        texts = AppHost.texts(course);
        assertTrue(texts.toString(), texts.contains("暂停"));
        assertFalse(texts.toString(), texts.contains("重试"));
    }
}
