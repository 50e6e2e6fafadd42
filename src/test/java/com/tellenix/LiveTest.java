package com.tellenix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.AlarmClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblelio.mygenseelive.R;
import com.sytatia.dispatch.EventDispatcher;
import com.sytatia.genseelive.LiveMainActivity;
import com.sytatia.genseelive.chat.ChatManager;
import com.sytatia.genseelive.chat.ChatRoomManager;
import com.sytatia.genseelive.fragment.TopicDialogFragment;
import com.sytatia.live.room.RoomStateManager;
import com.sytatia.live.room.VideoDocManager;
import com.tellenix.ui.activity.CourseShopGuideActivity;
import com.tellenix.ui.activity.FullScreenVideoActivity;

import host.AppHost;
import localserver.LiveHandler;
import localserver.ServerSeed;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * E1-E6: the live timetable tab and the live room.
 */
public class LiveTest extends AppTestBase {
    private static final String USER = "13800000001";
    private static final String BUYER = "13800000003";

    /** The room's stores and chat lists are process singletons that a finished room would have let go. */
    @After
    public void resetRoomSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{RoomStateManager.class, VideoDocManager.class, ChatManager.class,
                ChatRoomManager.class, EventDispatcher.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Signs the seeded account in and opens the main screen on the timetable tab. */
    private Activity openTimetable(String phone) {
        signIn(phone, "123456");
        Activity main = AppHost.start(AppHost.launcherIntent());
        AppHost.settle(2000);
        find(main.findViewById(com.sytatia.escode.R.id.main_tab_bar), View.class, "课表").performClick();
        AppHost.settle(500);
        return main;
    }

    /** The row of the lesson, scrolled to when it is further down. */
    private static View row(Activity activity, String title) {
        RecyclerView list = (RecyclerView) activity.findViewById(com.sytatia.escode.R.id.recyclerview);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            AppHost.settle(50);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView titleView = (TextView) row.findViewById(com.sytatia.escode.R.id.tv_teach_title);
                if (title.equals(titleView.getText().toString())) {
                    return row;
                }
            }
        }
        throw new AssertionError("no row " + title + " in " + AppHost.texts(activity));
    }

    private static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(which).performClick();
        AppHost.settle(500);
    }

    /** Enters the lesson that is on now, as a user: row tap, no teacher's phone, the network notice. */
    private LiveMainActivity enterRoom() {
        Activity main = openTimetable(USER);
        row(main, "考前公开课").performClick();
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        AppHost.settle(1000);
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice instanceof AlertDialog && notice.isShowing()) {
            clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        }
        Activity room = AppHost.followNext();
        AppHost.settle(1500);
        return (LiveMainActivity) room;
    }

    /** E1: the tab lists this week's lessons; reserving an upcoming one is accepted by the server. */
    @Test
    public void e1TimetableShowsThisWeekAndReserves() {
        Activity main = openTimetable(USER);
        List<String> texts = AppHost.texts(main);
        assertTrue(texts.toString(), texts.toString().matches(".*第.+周课表.*"));
        // rows further down the week are scrolled to
        View now = row(main, "考前公开课");
        assertEquals("正在直播", ((TextView) now.findViewById(com.sytatia.escode.R.id.tv_teach_state)).getText().toString());

        View row = row(main, "中医基础理论精讲");
        row.performClick();
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        AppHost.settle(1000);

        assertEquals(1, LiveHandler.reservations.get(USER).size());
        TextView state = (TextView) row.findViewById(com.sytatia.escode.R.id.tv_teach_state);
        assertEquals("已预约", state.getText().toString());
        // the reminder it offers sets an alarm rather than only showing the alarm list
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        Intent alarm = Shadows.shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
    }

    /** E1: a lesson reserved on its own page (详情) shows as reserved on its row when the user comes back. */
    @Test
    public void e1ReservingOnTheLessonPageMarksTheRow() throws Exception {
        String phone = newPhone();
        loginAs(phone, "123456");
        Activity main = openTimetable(phone);
        row(main, "中医基础理论精讲").performClick();
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        Activity page = AppHost.followNext();
        page.findViewById(com.sytatia.escode.R.id.tv_make_appoint).performClick();
        AppHost.settle(1000);
        assertEquals(1, LiveHandler.reservations.get(phone).size());

        AppHost.close(page);
        AppHost.settle(1000);
        TextView state = (TextView) row(main, "中医基础理论精讲").findViewById(com.sytatia.escode.R.id.tv_teach_state);
        assertEquals("已预约", state.getText().toString());
    }

    /** E1, D4: a buyer of the lesson's class replays a past lesson (last week's) from its row in full screen. */
    @Test
    public void e1BuyerReplaysPastLesson() {
        ServerSeed.buyCourse(BUYER, "118");
        Activity main = openTimetable(BUYER);
        main.findViewById(com.sytatia.escode.R.id.tv_look_history).performClick();
        ListView weeks = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
        weeks.performItemClick(weeks.getChildAt(1), 1, 1);
        AppHost.settle(1500);
        row(main, "中药学重点串讲").performClick();
        Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.sytatia.escode.R.id.tv_left).performClick();
        AppHost.settle(500);
        Intent next = Shadows.shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(FullScreenVideoActivity.class.getName(), next.getComponent().getClassName());
    }

    /** E2: the lesson on now opens the room, which joins and shows its title and state. */
    @Test
    public void e2EnterRoomAndJoin() {
        LiveMainActivity room = enterRoom();
        List<String> texts = AppHost.texts(room);
        assertTrue(texts.toString(), texts.contains("直播课堂 26170014"));
        assertTrue(texts.contains("直播中"));
        assertFalse(texts.contains("直播尚未开始"));
    }

    /** E3: a quick reply sent from the chat bar comes back from the room and shows in the chat. */
    @Test
    public void e3ChatLineIsSentAndShown() {
        LiveMainActivity room = enterRoom();
        room.findViewById(R.id.gs_chat_edit_text).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, room.getChatBar().getVisibility());
        find(room.dialogContainer, View.class, "听懂了").performClick();
        EditText edit = (EditText) room.findViewById(R.id.gs_dialog_chat_edit_text);
        assertEquals("听懂了", edit.getText().toString());
        room.dialogContainer.findViewById(R.id.gs_chat_send_msg).performClick();
        AppHost.settle(1000);

        assertEquals(View.GONE, room.getChatBar().getVisibility());
        assertTrue(AppHost.texts(room).toString(), AppHost.texts(room).toString().contains("我: 听懂了"));
    }

    /** E4: the teacher's video can be switched off (voice only) and the room goes full screen. */
    @Test
    public void e4VideoOffAndFullScreen() {
        LiveMainActivity room = enterRoom();
        View videoSwitch = room.findViewById(R.id.gs_iv_video_switch);
        assertEquals(View.VISIBLE, videoSwitch.getVisibility());
        assertTrue(videoSwitch.isSelected());
        videoSwitch.performClick();
        AppHost.settle(500);
        assertFalse(videoSwitch.isSelected());
        assertEquals(View.VISIBLE, room.findViewById(R.id.gs_voice_layout).getVisibility());

        room.findViewById(R.id.gs_iv_fullscreen_switch).performClick();
        AppHost.settle(500);
        assertEquals(View.GONE, room.findViewById(R.id.gs_live_main_bottom_flt).getVisibility());
        room.onBackPressed();
        AppHost.settle(500);
        assertEquals(View.VISIBLE, room.findViewById(R.id.gs_live_main_bottom_flt).getVisibility());
    }

    /** E5: the room menu's share item opens the share panel; the upgrade entry opens the course page. */
    @Test
    public void e5ShareAndUpgrade() {
        LiveMainActivity room = enterRoom();
        room.findViewById(R.id.gs_top_more).performClick();
        AppHost.settle(300);
        find(Shadows.shadowOf(room.getApplication()).getLatestPopupWindow().getContentView(), View.class, "分享").performClick();
        AppHost.settle(500);
        assertTrue(AppHost.texts(room).contains("朋友圈"));

        room.findViewById(R.id.gs_vip_upgrade).performClick();
        AppHost.settle(500);
        Intent next = Shadows.shadowOf(room.getApplication()).getNextStartedActivity();
        assertEquals(CourseShopGuideActivity.class.getName(), next.getComponent().getClassName());
    }

    /** E6: leaving a running lesson asks for a rating; the rating reaches the server and the room closes. */
    @Test
    public void e6LeaveAndRate() {
        LiveMainActivity room = enterRoom();
        room.onBackPressed();
        AppHost.settle(500);
        assertTrue(AppHost.texts(room).contains("您对本次直播课程，是否满意？"));
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        AppHost.settle(1000);

        assertEquals(1, LiveHandler.ratings.size());
        assertTrue(LiveHandler.ratings.get(0).startsWith("1|" + USER + "|"));
        assertTrue(room.isFinishing());
        // the closed room gives back the audio focus it took
        AudioManager audio = (AudioManager) room.getSystemService(Context.AUDIO_SERVICE);
        assertNotNull(Shadows.shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    /** E6: the room's self-test button opens the lesson's self-test page, which comes with its questions. */
    @Test
    public void e6SelfTestOpensItsPage() throws Exception {
        LiveMainActivity room = enterRoom();
        room.findViewById(R.id.iv_topic).performClick();
        AppHost.settle(500);
        DialogFragment topic = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag(TopicDialogFragment.TAG);
        WebView page = find(topic.getDialog().getWindow().getDecorView(), WebView.class, null);
        // the page as the web view loads it
        HttpURLConnection connection = (HttpURLConnection) new URL(Shadows.shadowOf(page).getLastLoadedUrl()).openConnection();
        assertEquals(200, connection.getResponseCode());
        String html = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html, html.contains("中医学的基本特点是"));
    }
}
