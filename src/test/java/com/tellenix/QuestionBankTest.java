package com.tellenix;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.sytatia.escode.R;
import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.net.task.ResourceManager;
import com.tellenix.service.EverStarService;
import com.tellenix.util.PrefsUtil;
import com.tellenix.ui.activity.TopicPayActivity;
import com.tellenix.db.DbHelper;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.mvp.presenter.activity.Topic3Activity;

import host.AppHost;
import localserver.LocalServer;
import localserver.ServerSeed;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C1-C4, C11, C13, C14: the question bank arrives from the server, the bank tab opens chapters, practice and
 * exam record answers, the function bar, the VIP gate and share-to-unlock.
 */
public class QuestionBankTest extends AppTestBase {

    /**
     * C1: with no bank the main screen asks for the data file; its button downloads Resource.zip and installs
     * it, and the next start asks no more.
     */
    @Test
    public void c1BankArrivesAndDataDialogGoes() {
        Activity main = AppHost.start(AppHost.launcherIntent());
        AppHost.settle(1000);
        assertTrue(main instanceof Main2Activity);
        assertTrue(AppHost.texts(main).contains("请更新数据文件!"));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(3000);

        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("更新成功，数据版本号:1.0"));
        assertTrue(DbHelper.isDatabaseValid(null));

        Activity again = AppHost.start(AppHost.launcherIntent());
        AppHost.settle(1000);
        assertFalse(AppHost.texts(again).contains("请更新数据文件!"));
    }

    /**
     * C1: a newer bank the server releases is downloaded in the background (AppStart) and installed by the
     * splash's resource check on the next start.
     */
    @Test
    public void c1DownloadedUpdateInstallsOnNextStart() {
        signIn();
        startWithBank();
        ServerSeed.releaseBank(AppProductManager.DEFAULT_PRODUCT_TYPE, "2.0");
        try {
            EverStarService.dispatch(app(), EverStarService.ServiceAction.AppStart);
            for (int i = 0; i < 50 && !PrefsUtil.getBoolean("EverStarZipDownloadFinish", false); i++) {
                AppHost.settle(200);
            }
            assertEquals(1.0f, ResourceManager.getLocalVersion(), 0);

            Activity again = AppHost.start(AppHost.launcherIntent());
            assertTrue(again instanceof Main2Activity);
            assertEquals(2.0f, ResourceManager.getLocalVersion(), 0);
            assertFalse(PrefsUtil.getBoolean("EverStarZipDownloadFinish", true));
            assertFalse(AppHost.texts(again).contains("请更新数据文件!"));
        } finally {
            ServerSeed.releaseBank(AppProductManager.DEFAULT_PRODUCT_TYPE, "1.0");
        }
    }

    /** C1: an update whose download breaks off leaves the installed bank as it is. */
    @Test
    public void c1FailedUpdateDownloadKeepsTheInstalledBank() {
        signIn();
        startWithBank();
        ServerSeed.releaseBank(AppProductManager.DEFAULT_PRODUCT_TYPE, "2.0");
        final AtomicInteger asked = new AtomicInteger();
        LocalServer.Route zip = ServerSeed.route("/product/Resource.zip", r -> {
            asked.incrementAndGet();
            r.status(500, "text/plain", "connection lost");
        });
        try {
            EverStarService.dispatch(app(), EverStarService.ServiceAction.AppStart);
            for (int i = 0; i < 50 && asked.get() == 0; i++) {
                AppHost.settle(200);
            }
            AppHost.settle(500);
            assertTrue(asked.get() > 0);
            assertTrue(ResourceManager.hasResourceFiles());
            assertEquals(1.0f, ResourceManager.getLocalVersion(), 0);
        } finally {
            ServerSeed.route("/product/Resource.zip", zip);
            ServerSeed.releaseBank(AppProductManager.DEFAULT_PRODUCT_TYPE, "1.0");
        }
    }

    /**
     * C2, C3: the bank tab opens the free units, a chapter, its practice; a picked option is stored and its
     * answer shown.
     */
    @Test
    public void c3PracticeRecordsAnswerAndShowsIt() {
        Activity main = startWithBank();
        Activity topics = openChapter(main, "藏象学说", "章节练习");
        assertTrue(topics instanceof Topic3Activity);
        assertTrue(AppHost.texts(topics).contains("1.脾主运化。"));

        click(topics, " 对");
        AppHost.settle(1000);

        assertEquals("A", query("SELECT UserAnswer FROM TopicAnswer WHERE QuestionId=1004 AND TopicMode=?", "1"));
        assertTrue(AppHost.texts(topics).toString(), AppHost.texts(topics).contains("脾主运化水谷精微。"));
    }

    /**
     * C3 rules: a right single choice leaves the wrong set alone, a multiple choice missing an option is
     * judged wrong and enters it.
     */
    @Test
    public void c3JudgesChoicesIntoWrongSet() {
        Activity topics = openChapter(startWithBank(), "藏象学说", "章节练习");
        click(topics, " 对");
        AppHost.settle(500);
        click(topics, "下一题");
        AppHost.settle(500);
        click(topics, "胆");
        click(topics, "胃");
        click(topics, "提交");
        AppHost.settle(1000);

        assertEquals("AC", query("SELECT UserAnswer FROM TopicAnswer WHERE QuestionId=1003 AND TopicMode=?", "1"));
        assertEquals("1", query("SELECT count(*) FROM TopicWrongSet WHERE QuestionId=? AND Deleted=0", "1003"));
        assertEquals("0", query("SELECT count(*) FROM TopicWrongSet WHERE QuestionId=?", "1004"));
    }

    /**
     * C4: an exam answered in part is handed in after the warning and the score shows the right answers.
     */
    @Test
    public void c4ExamHandsInAndScores() {
        Activity topics = openChapter(startWithBank(), "藏象学说", "模拟考试");
        click(topics, " 对");
        AppHost.settle(500);
        click(topics, "交卷");
        AppHost.settle(500);
        assertTrue(AppHost.texts(topics).contains("还有题目未作答,确定交卷?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(1500);

        assertTrue(AppHost.texts(topics).toString(), AppHost.texts(topics).contains("正确率25%"));
        assertTrue(AppHost.texts(topics).contains("总共4题"));
        assertEquals("A", query("SELECT UserAnswer FROM TopicAnswer WHERE QuestionId=1004 AND TopicMode=?", "2"));
    }

    /**
     * C11: the function bar keeps a favourite and a note, an error report reaches the server, and the answer
     * card's restart clears the answers.
     */
    @Test
    public void c11FavouriteAndNotePersistAndRestartClears() throws Exception {
        // a user of its own: the server keeps other tests' favourites, which the start brings down
        loginAs(newPhone(), "123456");
        Activity topics = openChapter(startWithBank(), "藏象学说", "章节练习");
        click(topics, "收藏");
        click(topics, " 对");
        AppHost.settle(500);
        click(topics, "记笔记");
        AppHost.settle(300);
        AlertDialog noteDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) noteDialog.findViewById(R.id.edit_text)).setText("脾为后天之本");
        noteDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(1000);

        assertEquals("1", query("SELECT count(*) FROM MyFavorite WHERE QuestionId=?", "1004"));
        assertEquals("脾为后天之本", query("SELECT MyNote FROM MyNote WHERE QuestionId=?", "1004"));

        click(topics, "纠错");
        Activity feedback = AppHost.followNext();
        click(feedback, "答案有误");
        click(feedback, "提交");
        AppHost.settle(1500);
        assertEquals("反馈成功，感谢您的支持", ShadowToast.getTextOfLatestToast());

        click(topics, "答题卡");
        AppHost.settle(500);
        click(topics, "重做");
        AppHost.settle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(1500);

        assertEquals("", query("SELECT UserAnswer FROM TopicAnswer WHERE QuestionId=1004 AND TopicMode=?", "1"));
        assertFalse(AppHost.texts(topics).contains("脾主运化水谷精微。"));
    }

    /**
     * C13: past the free questions of a trial chapter a user without VIP is asked to buy; the pay page shows
     * the server's price and paying starts an order but makes no one VIP.
     */
    @Test
    public void c13VipGateLeadsToUnpaidPurchase() {
        signIn();
        Activity topics = openChapter(startWithBank(), "解表剂与补益剂", "章节练习");
        click(topics, "下一题");
        AppHost.settle(500);
        assertFalse(AppHost.texts(topics).contains("权限提示"));
        click(topics, "下一题");
        AppHost.settle(500);
        assertTrue(AppHost.texts(topics).contains("购买VIP，更多精选题目，即可拥有，提分尽在指尖！"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(300);
        Activity pay = AppHost.followNext();
        AppHost.settle(1500);
        assertTrue(pay instanceof TopicPayActivity);
        assertTrue(AppHost.texts(pay).toString(), AppHost.texts(pay).contains("0.80折优惠，支付198.00元，成为题库VIP"));

        click(pay, "0.80折优惠，支付198.00元，成为题库VIP");
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tellenix.mvp.presenter.activity.OrderActivity", order.getComponent().getClassName());
        assertFalse(UserInfo.getInstance().isVip());
    }

    /**
     * C2, C13: the bank tab lists the pre-exam chapters from the server; a user without VIP is sent to the
     * order page instead of the chapter.
     */
    @Test
    public void c13AccurateChaptersAskNonVipToBuy() {
        signIn();
        Activity main = startWithBank();
        AppHost.settle(500);
        clickChapter(main, "解表剂与补益剂");
        AppHost.settle(300);
        assertTrue(AppHost.texts(main).contains("购买VIP，更多精选题目，即可拥有，提分尽在指尖！"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(300);

        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tellenix.ui.activity.Browser2Activity", order.getComponent().getClassName());
        assertFalse(UserInfo.getInstance().isVip());
    }

    /**
     * C14: a set locked behind sharing opens once it was shared, and the share is counted on the server.
     */
    @Test
    public void c14ShareUnlocksSet() {
        signIn();
        Activity main = startWithBank();
        click(main, "免费题库");
        Activity papers = AppHost.followNext();
        AppHost.settle(1000);
        clickChapter(papers, "经络与病证");
        AppHost.settle(300);
        assertTrue(AppHost.texts(papers).contains("分享到1个微信朋友圈，解锁本套试题"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(500);
        RecyclerView platforms = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        platforms.getChildAt(0).performClick();
        AppHost.settle(1500);

        assertEquals(1, TopicRoleType.getShareCountInsp(papers, 102));
        TopicRoleType.clearTopicRoleHistory(papers);
        TopicRoleType.getTopicRoleHistoryFromRomete(papers);
        AppHost.settle(1000);
        assertEquals(1, TopicRoleType.getShareCountInsp(papers, 102));

        clickChapter(papers, "经络与病证");
        Activity modes = AppHost.followNext();
        AppHost.settle(500);
        assertTrue(AppHost.texts(modes).contains("经络与病证"));
    }

    /**
     * The main screen after the bank was installed from its data-file dialog.
     */
    static Activity startWithBank() {
        Activity main = AppHost.start(AppHost.launcherIntent());
        waitFor(main, "请更新数据文件!");
        dialogWith("请更新数据文件!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(main, "更新成功，数据版本号:1.0");
        dialogWith("更新成功，数据版本号:1.0").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(300);
        return main;
    }

    /**
     * From the bank tab: the free units, the chapter of that name, then the mode button.
     */
    static Activity openChapter(Activity main, String chapter, String mode) {
        click(main, "免费题库");
        Activity papers = AppHost.followNext();
        AppHost.settle(1000);
        clickChapter(papers, chapter);
        Activity modes = AppHost.followNext();
        AppHost.settle(1000);
        click(modes, mode);
        Activity topics = AppHost.followNext();
        AppHost.settle(2000);
        return topics;
    }

    /**
     * Opens every unit of the list afresh and taps the chapter row.
     */
    private static void clickChapter(Activity papers, String chapter) {
        ExpandableListView list = find(papers.getWindow().getDecorView(), ExpandableListView.class, null);
        for (int group = 0; group < list.getExpandableListAdapter().getGroupCount(); group++) {
            list.collapseGroup(group);
            list.expandGroup(group);
        }
        AppHost.settle(500);
        View item = find(list, View.class, chapter);
        while (item.getParent() != list) {
            item = (View) item.getParent();
        }
        int position = list.getPositionForView(item);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
    }
}
