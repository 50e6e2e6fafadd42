package com.tellenix;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.sytatia.escode.R;
import com.tellenix.db.DbHelper;
import com.tellenix.global.AppProductManager;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.service.EverStarService;
import com.tellenix.mvp.presenter.activity.Topic3Activity;

import host.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.tellenix.QuestionBankTest.openChapter;
import static com.tellenix.QuestionBankTest.startWithBank;

/**
 * C5-C10, C12: the practice modes reached from the question-bank tab and the sync of their data.
 */
public class PracticeModesTest extends AppTestBase {

    /**
     * C5: a question answered wrong in practice is in the wrong set; marked handled it moves to the handled
     * set, where it is deleted and restored.
     */
    @Test
    public void c5WrongSetHandledDeletedRestored() {
        Activity main = startWithBank();
        Activity practice = openChapter(main, "藏象学说", "章节练习");
        click(practice, " 错");
        AppHost.settle(1000);
        practice.finish();

        click(main, "我的错题");
        Activity wrong = AppHost.followNext();
        AppHost.settle(1500);
        assertTrue(wrong instanceof Topic3Activity);
        assertTrue(AppHost.texts(wrong).toString(), AppHost.texts(wrong).contains("1.脾主运化。"));
        click(wrong, "已掌握");
        AppHost.settle(500);
        assertEquals("12", query("SELECT status_queue FROM TopicWrongSet WHERE QuestionId=?", "1004"));
        wrong.finish();

        click(main, "已掌握的错题");
        Activity handled = AppHost.followNext();
        AppHost.settle(1500);
        assertTrue(AppHost.texts(handled).contains("1.脾主运化。"));
        click(handled, "删除");
        AppHost.settle(500);
        assertEquals("1", query("SELECT Deleted FROM TopicWrongSet WHERE QuestionId=?", "1004"));
        click(handled, "删除");
        AppHost.settle(500);
        assertEquals("0", query("SELECT Deleted FROM TopicWrongSet WHERE QuestionId=?", "1004"));
    }

    /**
     * C6: a question collected in practice is sent to the server on leaving and is in the favourites, whose
     * page shows the server's count of users who collected it.
     */
    @Test
    public void c6FavouriteReviewed() throws Exception {
        // a user of its own: the server keeps other tests' favourites, which the start brings down
        String phone = newPhone();
        loginAs(phone, "123456");
        Activity main = startWithBank();
        Activity practice = openChapter(main, "藏象学说", "章节练习");
        click(practice, "收藏");
        AppHost.settle(500);
        leave(practice);

        click(main, "我的收藏");
        Activity favourites = AppHost.followNext();
        AppHost.settle(1500);
        assertEquals("1004", server("topic/favorites.do?username=" + phone + "&productType=SCZHONGYIZHULI").replaceAll(".*\"favorites\":\"([0-9,]*)\".*", "$1"));
        assertTrue(AppHost.texts(favourites).toString(), AppHost.texts(favourites).contains("1.脾主运化。"));
        // the server's count, which holds other tests' users who collected it too
        String collectors = server("note/questions.do?ids=1004&dbType=" + port()).replaceAll(".*\"favorites\":([0-9]+).*", "$1");
        assertTrue(AppHost.texts(favourites).toString(), AppHost.texts(favourites).contains("共" + collectors + "人收藏本题"));
    }

    /**
     * C7: a note written in practice shows on the notes page and reaches the server.
     */
    @Test
    public void c7NoteReviewed() throws Exception {
        signIn();
        Activity main = startWithBank();
        Activity practice = openChapter(main, "藏象学说", "章节练习");
        click(practice, " 对");
        AppHost.settle(500);
        click(practice, "记笔记");
        AppHost.settle(300);
        AlertDialog noteDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) noteDialog.findViewById(R.id.edit_text)).setText("肝主疏泄");
        noteDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(500);
        leave(practice);

        click(main, "我的笔记");
        Activity notes = AppHost.followNext();
        AppHost.settle(1500);
        assertTrue(AppHost.texts(notes).toString(), AppHost.texts(notes).contains("肝主疏泄"));
        assertTrue(server("note/list.do?username=13800000001&dbType=" + port() + "&time=0").contains("肝主疏泄"));
    }

    /**
     * C12 up: answers and the wrong set of a practice go to the server when the practice is left.
     */
    @Test
    public void c12AnswersAndWrongSetUpload() throws Exception {
        signIn();
        Activity practice = openChapter(startWithBank(), "藏象学说", "章节练习");
        click(practice, " 错");
        AppHost.settle(1000);
        leave(practice);

        assertEquals("true", query("SELECT HasSync FROM TopicAnswer WHERE QuestionId=?", "1004"));
        assertTrue(server("wrong/list.do?username=13800000001&productType=SCZHONGYIZHULI").contains("{\"id\":1004,\"state\":1}"));
    }

    /**
     * C12 down: with the local data gone, the start's sync brings the wrong set, favourites and notes back
     * from the server.
     */
    @Test
    public void c12WrongSetFavouritesNotesDownload() throws Exception {
        // a user of its own: the server keeps other tests' favourites, which the start brings down
        loginAs(newPhone(), "123456");
        Activity main = startWithBank();
        Activity practice = openChapter(main, "藏象学说", "章节练习");
        click(practice, "收藏");
        click(practice, " 错");
        AppHost.settle(500);
        click(practice, "记笔记");
        AppHost.settle(300);
        AlertDialog noteDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) noteDialog.findViewById(R.id.edit_text)).setText("脾主运化");
        noteDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(500);
        leave(practice);
        DbHelper.clearData();

        EverStarService.dispatch(main, EverStarService.ServiceAction.AppStart);
        AppHost.settle(2000);
        assertEquals("1", query("SELECT substr(status_queue,-1) FROM TopicWrongSet WHERE QuestionId=?", "1004"));
        assertEquals("1", query("SELECT count(*) FROM MyFavorite WHERE QuestionId=?", "1004"));
        assertEquals("脾主运化", query("SELECT MyNote FROM MyNote WHERE QuestionId=?", "1004"));
    }

    /**
     * C9: a daily paper is taken against its countdown and handed in; the server scores it, the papers list
     * shows the score, the record shows the answers and the daily wrong set holds the question answered wrong.
     */
    @Test
    public void c9DailyTrainingTestRecordWrongSet() {
        signIn();
        Activity main = startWithBank();
        click(main, "每日训练");
        Activity papers = AppHost.followNext();
        AppHost.settle(1500);
        assertTrue(AppHost.texts(papers).toString(), AppHost.texts(papers).contains("未完成"));
        clickRow(papers, "每日训练 第1期");
        Activity test = AppHost.followNext();
        AppHost.settle(2000);
        assertTrue(AppHost.texts(test).toString(), AppHost.texts(test).contains("1.脾主运化。"));
        click(test, " 对");
        AppHost.settle(500);
        click(test, "心");
        AppHost.settle(500);
        click(test, "交卷");
        AppHost.settle(300);
        dialogWith("还有题目未作答,确定交卷?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(2000);
        assertTrue(AppHost.texts(test).toString(), AppHost.texts(test).contains("正确率33%"));

        // closing the score ends the test, and the papers list it returns to shows the score
        click(test, test.getString(R.string.verify));
        AppHost.settle(1500);
        assertTrue(test.isDestroyed());
        assertTrue(AppHost.texts(papers).toString(), AppHost.texts(papers).contains("33分"));
        clickRow(papers, "每日训练 第1期");
        Activity record = AppHost.followNext();
        AppHost.settle(2000);
        assertTrue(AppHost.texts(record).toString(), AppHost.texts(record).contains("测试记录"));
        assertTrue(AppHost.texts(record).contains("正确答案 A"));
        assertTrue(AppHost.texts(record).contains("1/3"));

        click(papers, "错题集");
        Activity wrong = AppHost.followNext();
        AppHost.settle(2000);
        assertTrue(AppHost.texts(wrong).toString(), AppHost.texts(wrong).contains("1.五行中属木的脏是"));
        assertFalse(AppHost.texts(wrong).contains("1.脾主运化。"));
    }

    /**
     * C10: a chapter's key-point test is handed in to the server, and its record shows the answers given.
     */
    @Test
    public void c10ExtractTestAndReview() throws Exception {
        signIn();
        Activity main = startWithBank();
        Activity test = openChapter(main, "藏象学说", "考点测试");
        assertTrue(AppHost.texts(test).toString(), AppHost.texts(test).contains("1.脾主运化。"));
        click(test, " 对");
        AppHost.settle(500);
        click(test, "交卷");
        AppHost.settle(300);
        dialogWith("还有题目未作答,确定交卷?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(2000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.texts(test).toString(), AppHost.texts(test).contains("正确率25%"));
        assertTrue(server("test/detail.do?productType=SCZHONGYIZHULI&testId=E101&username=13800000001&kstype=10")
                .contains("{\"questionId\":1004,\"questionBId\":0,\"ansow\":\"A\""));
        leave(test);

        Activity record = openChapter(main, "藏象学说", "考点测试记录");
        assertTrue(AppHost.texts(record).toString(), AppHost.texts(record).contains("测试记录"));
        assertTrue(AppHost.texts(record).contains("正确答案 A"));
        assertTrue(AppHost.texts(record).contains("1/4"));
    }

    /**
     * C10: the key-point test's timer runs from the test's start, and the score tells the time it took (the timer
     * reads the wall clock, which runs in real time here).
     */
    @Test
    public void c10ExtractTestTimerRuns() {
        signIn();
        Activity test = openChapter(startWithBank(), "藏象学说", "考点测试");
        AppHost.settle(2000);
        click(test, "交卷");
        AppHost.settle(300);
        dialogWith("还有题目未作答,确定交卷?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(2000);
        assertTrue(AppHost.texts(test).toString(), AppHost.texts(test).stream()
                .anyMatch(text -> text.matches("耗时\\d\\d:\\d\\d") && !text.equals("耗时00:00")));
    }

    /**
     * C8: the questions users got wrong or collected most are ranked; each list's set opens as ranked topics
     * under that list's name, also after the other list was viewed before.
     */
    @Test
    public void c8RankedTopics() throws Exception {
        // a user of its own: the server keeps other tests' favourites, which the start brings down
        loginAs(newPhone(), "123456");
        Activity main = startWithBank();
        Activity practice = openChapter(main, "藏象学说", "章节练习");
        click(practice, "收藏");
        click(practice, " 错");
        AppHost.settle(500);
        leave(practice);
        // the next start's AppStart batch fetches the rankings
        main = AppHost.start(AppHost.launcherIntent());
        AppHost.settle(2000);

        click(main, "高频考题");
        Activity rank = AppHost.followNext();
        AppHost.settle(1500);
        click(rank, "收藏排行");
        AppHost.settle(500);
        clickRow(rank, "收藏排行前10题");
        Activity topics = AppHost.followNext();
        AppHost.settle(1500);
        assertTrue(AppHost.texts(topics).toString(), AppHost.texts(topics).contains("收藏排行"));
        assertTrue(AppHost.texts(topics).contains("1.脾主运化。"));
        AppHost.close(topics);
        AppHost.close(rank);

        click(main, "高频考题");
        rank = AppHost.followNext();
        AppHost.settle(1500);
        clickRow(rank, "错题排行前10题");
        topics = AppHost.followNext();
        AppHost.settle(1500);
        assertTrue(AppHost.texts(topics).toString(), AppHost.texts(topics).contains("错题排行"));
        assertTrue(AppHost.texts(topics).contains("1.脾主运化。"));
    }

    /**
     * Leaves the screen as the back key does (its data is handed to the service, which the host runs).
     */
    static void leave(Activity activity) {
        AppHost.close(activity);
        AppHost.settle(2000);
    }

    /**
     * What the local server answers to a GET of the path on the app's server.
     */
    static String server(String path) throws Exception {
        try (java.util.Scanner in = new java.util.Scanner(new URL(ApiUrls.BASE_URL + path).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    static int port() {
        return AppProductManager.getCurrentProduct().getProductServerPort();
    }

    /**
     * Taps the list row that holds the text.
     */
    static void clickRow(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), View.class, text);
        assertTrue("no row " + text + " in " + AppHost.texts(activity), view != null);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
