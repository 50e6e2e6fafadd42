/*
 * Tests the Q&A board through its screens: the chapter list after the question bank is installed,
 * search, asking a question with a picked picture, leaving the editor with unsaved text, and
 * adding and removing a favourite. Helpers open the board, click a view and settle, read a child
 * view of a list row, pick an entry in the chapter dialog, and call the editor's script bridge by
 * reflection. Counts shown on the board, such as my questions and favourites, are checked through
 * the board's texts after each change.
 */
package com.tellenix;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.sytatia.escode.R;
import com.tellenix.bean.AnswerFeedBean;
import com.tellenix.net.ResetResourceTask;
import com.tellenix.ui.activity.AnswerActivity;
import com.tellenix.ui.adapter.AnswerFeedAdapter;
import com.tellenix.ui.behavior.AnswerBoardTopBehavior;

import host.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * F1-F4: the Q&A board (AnswerActivity, opened from my centre): a chapter's questions, search, asking a question
 * with a picture, and favourites.
 */
public class AnswerBoardTest extends AppTestBase {

    /** The user downloads the question bank again (settings), which gives the chapters. */
    private static void installQuestionBank(Activity activity) {
        // Runs the same task as the settings reset; the 3000 ms settle lets the download finish
        // before chapters are read.
        new ResetResourceTask(activity).startWork();
        AppHost.settle(3000);
    }

    private static Activity openBoard() {
        Activity board = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class));
        AppHost.settle(1000);
        return board;
    }

    private static void tap(View view) {
        // performClick returns false when no click listener ran, so asserting it fails fast on a
        // view that does nothing.
        assertTrue(view.performClick());
        AppHost.settle(500);
    }

    private static View row(Activity activity, int position, int id) {
        // Reads the child at that position in rv_answer, so the list must already be laid out with
        // that row in view.
        return ((RecyclerView) activity.findViewById(R.id.rv_answer)).getChildAt(position).findViewById(id);
    }

    /** Picks row `which` of the chapter dialog now showing. */
    private static void pickChapter(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        AppHost.settle(1000);
    }

    /** Calls a method of the editor page's bridge ("Android"), as the page's script would. */
    private static void bridge(Activity ask, String method, String... args) {
        try {
            // Reads the private jsBridge field, then invokes the named public method whose
            // parameters are all String, one for each argument.
            Field field = ask.getClass().getDeclaredField("jsBridge");
            field.setAccessible(true);
            Object bridge = field.get(ask);
            Class<?>[] types = new Class<?>[args.length];
            Arrays.fill(types, String.class);
            Method m = bridge.getClass().getMethod(method, types);
            m.setAccessible(true);
            m.invoke(bridge, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, such as a renamed field or method, becomes an AssertionError
            // that fails the test.
            throw new AssertionError(e);
        }
    }

    @Test
    public void f1ListsAChaptersQuestions() throws Exception {
        Activity board = openBoard();
        installQuestionBank(board);
        List<String> texts = AppHost.texts(board);
        assertTrue(texts.contains("五脏六腑中,哪一脏被称为“后天之本”?"));
        assertTrue(texts.contains("十二经脉的流注次序怎样记比较好?"));
        // This question belongs to a chapter other than the one shown first, so it must not be
        // listed.
        assertFalse(texts.contains("麻黄汤和桂枝汤的主治有什么区别?"));

        // scrolling the list up folds the header and shows the chapter bar
        View list = board.findViewById(R.id.ns_answer);
        ((AnswerBoardTopBehavior) ((CoordinatorLayout.LayoutParams) list.getLayoutParams()).getBehavior())
                .onNestedPreScroll((CoordinatorLayout) list.getParent(), list, list, 0, 400, new int[2], ViewCompat.TYPE_TOUCH);
        AppHost.settle(500);
        // The chapter bar is tapped after the fold, and row 1 of the dialog switches the list to
        // that chapter's heading and questions.
        tap(board.findViewById(R.id.rl_selected));
        pickChapter(1);

        texts = AppHost.texts(board);
        assertTrue(texts.contains("中医基础理论 经络与病证"));
        assertTrue(texts.contains("十二经脉的流注次序怎样记比较好?"));
        assertFalse(texts.contains("五脏六腑中,哪一脏被称为“后天之本”?"));
    }

    @Test
    public void f2SearchesTheBoard() {
        Activity board = openBoard();
        tap(board.findViewById(R.id.tv_search_question));
        Activity search = AppHost.followNext();
        ((EditText) search.findViewById(R.id.et_search)).setText("麻黄");
        // The search page is a separate activity, and its results include the teacher's reply
        // text.
        tap(search.findViewById(R.id.tv_search));
        AppHost.settle(1000);

        List<String> texts = AppHost.texts(search);
        assertTrue(texts.contains("麻黄汤和桂枝汤的主治有什么区别?"));
        assertTrue(texts.contains("老师回复: 麻黄汤治外感风寒表实无汗,桂枝汤治外感风寒表虚有汗。"));
        assertFalse(texts.contains("十二经脉的流注次序怎样记比较好?"));
    }

    /** In the start command's graphics mode, where the picture's compression needs java.io opened to the app. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void f4AsksAQuestionWithAPictureAndFindsItUnderMyQuestions() throws Exception {
        signIn();
        Activity board = openBoard();
        installQuestionBank(board);
        tap(board.findViewById(R.id.tv_ask));
        Activity ask = AppHost.followNext();

        tap(ask.findViewById(R.id.tv_select_class));
        pickChapter(2);
        // The chosen chapter is shown after the prompt, separated by a tab.
        assertEquals("请选择提问的章节\t解表剂与补益剂", ((TextView) ask.findViewById(R.id.tv_select_class)).getText().toString());

        // a picture on the device; "+" opens the picker, where it is picked and handed back
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "tongue.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 64x48 PNG is written to the public DCIM folder so the picker has one picture to
            // show.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(((RecyclerView) ask.findViewById(R.id.rv_images)).getChildAt(0).findViewById(R.id.iv_src));
        Activity picker = AppHost.followNext();
        assertTrue(picker instanceof ImageGridActivity);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class, null);
        // The first grid cell is selected, and the first Button found confirms the choice.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        find(picker.getWindow().getDecorView(), Button.class, null).performClick();
        AppHost.settle(300);
        // Two items after picking show that the picture was handed back to the image list.
        assertEquals(2, ((RecyclerView) ask.findViewById(R.id.rv_images)).getAdapter().getItemCount());

        // the editor page answers "submit" through its bridge (a Robolectric WebView runs no script)
        tap(ask.findViewById(R.id.tv_submit));
        // The bridge receives the question text and an empty second argument, after which the page
        // submits, toasts and finishes.
        bridge(ask, "onReceiveContent", "舌淡苔白,是什么证型?", "");
        AppHost.settle(3000);
        assertTrue(ask.isFinishing());
        assertEquals("提交成功~", ShadowToast.getTextOfLatestToast());
        // The board's my-questions count shows 1 after the submit.
        assertTrue(AppHost.texts(board).contains("我的问题\t1"));

        tap(board.findViewById(R.id.tv_my_question));
        Activity mine = AppHost.followNext();
        AppHost.settle(1000);
        assertTrue(AppHost.texts(mine).contains("舌淡苔白,是什么证型?"));
        AnswerFeedBean asked = ((AnswerFeedAdapter) ((RecyclerView) mine.findViewById(R.id.rv_answer)).getAdapter()).getData().get(0);
        // The stored question keeps the chosen chapter's id.
        assertEquals("201", asked.getCharpterid());
        Matcher img = Pattern.compile("<img  src=\"([^\"]+)\" />").matcher(asked.getContent());
        assertTrue(img.find());
        // Fetching the img src must give 200 and a body, which shows the picture was uploaded to
        // the server.
        HttpURLConnection connection = (HttpURLConnection) new URL(img.group(1)).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertTrue(connection.getContentLength() > 0);
    }

    @Test
    public void f4LeavingTheEditorWithTextAsksFirst() throws Exception {
        signIn();
        Activity board = openBoard();
        tap(board.findViewById(R.id.tv_ask));
        final Activity ask = AppHost.followNext();
        tap(ask.findViewById(R.id.tv_cancel));
        // the page answers on the WebView's bridge thread, not the main thread
        Thread bridgeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                bridge(ask, "onReceiveContentText", "还没写完的问题");
            }
        });
        bridgeThread.start();
        // The thread is joined before settling, so the bridge call has ended before the dialog is
        // checked.
        bridgeThread.join();
        AppHost.settle(300);
        // Unsaved text makes cancel ask for confirmation, and the page stays open.
        assertTrue(AppHost.texts(ask).contains("确认退出么?"));
        assertFalse(ask.isFinishing());
    }

    @Test
    public void f3FavouritesAQuestionAndTakesItBack() {
        signIn();
        Activity board = openBoard();
        // Row 0's action favourites the question; the toast and the board's favourite count
        // confirm it.
        tap(row(board, 0, R.id.tv_answer_action));
        AppHost.settle(1000);
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.texts(board).contains("我的收藏夹\t1"));

        tap(board.findViewById(R.id.tv_my_favorites));
        Activity favorites = AppHost.followNext();
        AppHost.settle(1000);
        assertTrue(AppHost.texts(favorites).contains("十二经脉的流注次序怎样记比较好?"));
        // the list's view goes while a reload is on its way and is made again, as from the back stack
        FragmentManager fragments = ((AppCompatActivity) favorites).getSupportFragmentManager();
        Fragment list = fragments.getFragments().get(0);
        // The count-change event is posted before the detach, so the reload it starts can finish
        // while the fragment has no view; after the attach, the list must still show the question.
        EventBus.getDefault().post("ANSWER_BOARD_COLLECTION_COUNT_CHANGE");
        fragments.beginTransaction().detach(list).commitNow();
        AppHost.settle(1000);
        fragments.beginTransaction().attach(list).commitNow();
        AppHost.settle(1000);
        assertTrue(AppHost.texts(favorites).contains("十二经脉的流注次序怎样记比较好?"));
        tap(row(favorites, 0, R.id.tv_answer_action));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // On the favourites page the same action asks for confirmation first; confirming removes
        // the row.
        AppHost.settle(1500);

        assertFalse(AppHost.texts(favorites).contains("十二经脉的流注次序怎样记比较好?"));
        // The board's favourite count goes back to 0 once the favourite is removed.
        assertTrue(AppHost.texts(board).contains("我的收藏夹\t0"));
    }
}
