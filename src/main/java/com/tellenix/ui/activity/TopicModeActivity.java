/*
 * Shows a chapter's details from a TopicModeDoorBell passed in the intent. From it the user opens
 * the questions in Topic3Activity in exam or practice mode, starts an extract test, or reviews a
 * submitted extract test. onCreate reads the door bell, fills the labels from it, and then starts
 * LoadChapterInfoTask, whose result replaces the done and favorite counts. The swipe spinner turns
 * on 100 ms after creation. It turns off after the task's result or after a pull, and a pull never
 * reloads anything.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellenix.bean.ChapterInfoSimple;
import com.tellenix.bean.doorbell.TopicModeDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeReviewDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.topicInfo.ExtractModeInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.EverStarApplication;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.net.async.InfiniteAsyncTask;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.util.CacheManager;
import com.tellenix.util.Logger;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

public class TopicModeActivity extends BaseAnalyticsActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Stored under EXTRA_DOOR_BELL, the key readDoorBell reads it back from.
     */
    public static void start(Activity currentActivity, TopicModeDoorBell doorBell) {
        Intent intent = new Intent(currentActivity, TopicModeActivity.class);
        intent.putExtra(EXTRA_DOOR_BELL, doorBell);
        currentActivity.startActivity(intent);
    }

    private static final String EXTRA_DOOR_BELL = "TopicModeDoorBell";

    @BindView(R.id.tv_chapername)
    TextView mTvChapterName;
    @BindView(R.id.tv_year)
    TextView mTvYear;
    @BindView(R.id.tv_total_score)
    TextView mTvTotalScore;
    @BindView(R.id.tv_howmuchpeople_done)
    TextView mTvDoneCount;
    @BindView(R.id.tv_topic_type)
    TextView mTvTopicType;
    @BindView(R.id.tv_service_provider)
    TextView mTvServiceProvider;
    @BindView(R.id.tv_howmuchcomments)
    TextView mTvCollectCount;
    @BindView(R.id.btn_test)
    Button mBtnTest;
    @BindView(R.id.btn_practice)
    Button mBtnPractice;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private TopicModeDoorBell doorBell;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    private void readDoorBell() {
        doorBell = (TopicModeDoorBell) getIntent().getSerializableExtra(EXTRA_DOOR_BELL);
    }

    /**
     * Needs doorBell already read and the views bound. The counts shown here are the door bell's
     * values until LoadChapterInfoTask replaces them; the provider label is a fixed string.
     */
    private void initViews() {
        setSupportActionBar(mToolbar);
        mTvChapterName.setText(doorBell.getChaperName());
        mTvYear.setText(buildLabel("年份 ", doorBell.getYear()));
        mTvTopicType.setText(buildLabel("考试类型 ", doorBell.getTopicType()));
        mTvTotalScore.setText(buildLabel("总分 ", doorBell.getTotalScore() + ""));
        mTvServiceProvider.setText(buildLabel("提供机构 ", "示例机构"));
        mTvDoneCount.setText(buildCountLabel(doorBell.getHowMucyPeopleDone() + "", " 人做过"));
        mTvCollectCount.setText(buildCountLabel(doorBell.getHowMuchNotes() + " ", " 次收藏"));
        mSwipeRefresh.setColorSchemeColors(0xFF297BE8);
        mSwipeRefresh.setOnRefreshListener(this);
    }

    /**
     * Leaves the label in the default color and colors only the value near-black. For example,
     * ("总分 ", "90") gives "总分 90" with the span over the two characters of "90".
     */
    public SpannableStringBuilder buildLabel(String label, String value) {
        int valueColor = Color.rgb(20, 20, 20);
        SpannableStringBuilder ssb = new SpannableStringBuilder(label);
        SpannableString ss = new SpannableString(value);
        ss.setSpan(new ForegroundColorSpan(valueColor), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb.append(ss);
    }

    /**
     * Set by the test and practice buttons just before openTopic reads it.
     */
    private TopicMode mode;

    /**
     * Copies the chapter id, name, course name and entrance page set from the field door bell; the
     * local variable shadows it, hence this.doorBell. It then finishes, so this screen does not
     * stay beneath the topic screen.
     */
    public void openTopic() {
        HasChapterTopicDoorBell doorBell = new HasChapterTopicDoorBell(this.doorBell.getChapterId(), this.doorBell.getChaperName(), this.doorBell.getCourseName(), this.doorBell.getEntrancePageSet(), mode);
        Topic3Activity.start(this, doorBell);
        finish();
    }

    /**
     * The reverse of buildLabel: the first argument is colored blue and the second is appended
     * plain. For example, ("12", " 人做过") gives "12 人做过" with only "12" colored.
     */
    public SpannableStringBuilder buildCountLabel(String label, String value) {
        int countColor = Color.rgb(41, 123, 232);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString ss = new SpannableString(label);
        ss.setSpan(new ForegroundColorSpan(countColor), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(ss);
        ssb.append(value);
        return ssb;
    }

    @OnClick({R.id.btn_test, R.id.btn_practice, R.id.btn_extract, R.id.btn_extract_record})
    public void onClick(View view) {
        // Extract-mode info is loaded on every click, including exam and practice clicks, which do
        // not use it; it tells whether an extract test was already submitted.
        ExtractModeInfo extractInfo = TopicDataHelper.loadExtractModeInfo(new ExtractModeDoorBell(doorBell.getChapterId() + "", "", false));
        switch (view.getId()) {
            case R.id.btn_extract:
                // 已交卷的考点测试重新开始
                Topic3Activity.start(this, new ExtractModeDoorBell(doorBell.getChapterId() + "", "", extractInfo.isHasSubmit()));
                finish();
                break;
            case R.id.btn_extract_record:
                // Review needs both a submitted test and its mode info, since the test id comes
                // from getModeInfo().getTest(); otherwise a toast says there is no record.
                if (extractInfo.isHasSubmit() && extractInfo.getModeInfo() != null) {
                    Topic3Activity.start(this, new ExtractModeReviewDoorBell(extractInfo.getModeInfo().getTest().getTestId()));
                } else {
                    ToastUtil.showToast("还没有考点测试记录", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.btn_test:
                mode = TopicMode.Exam;
                openTopic();
                break;
            case R.id.btn_practice:
                mode = TopicMode.Practice;
                openTopic();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_mode);
        ButterKnife.bind(this);

        readDoorBell();
        initViews();
        // Registered with the base class's on-destroy helper and started with an empty String
        // array, which loadChapterInfo does not use.
        LoadChapterInfoTask loadTask = new LoadChapterInfoTask();
        loadTask.startWork(new String[0]);
        getOnDestoryCencelHelper().add(loadTask);

        // Shows the spinner after 100 ms through the inherited mHandler; showChapterInfo hides it
        // later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(true);
            }
        }, 100L);
    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(false);
            }
        }, 200L);
    }

    /**
     * An inner class, so it can read doorBell and update this activity's views.
     */
    public class LoadChapterInfoTask extends InfiniteAsyncTask {

        /**
         * Builds the chapter URL from the app's product type and the chapter id, then reads it
         * through CacheManager with the NetFirst policy. Empty content and a parse exception,
         * which is logged, both give null.
         */
        protected ChapterInfoSimple loadChapterInfo(String... args) {
            String latestCONent;
            String url = ApiUrls.getChapterInfoUrl(EverStarApplication.getAppProduct().getProductType(), doorBell.getChapterId() + "");
            latestCONent = CacheManager.getInstance().get(CacheManager.CachePolicy.NetFirst, url);
            try {
                if (!TextUtils.isEmpty(latestCONent)) {
                    ChapterInfoSimple simple = ChapterInfoSimple.objectFromData(latestCONent);
                    return simple;
                }
            } catch (Exception e) {
                Logger.error(TopicModeActivity.class, e);
            }
            return null;
        }

        /**
         * A null result keeps the door bell's counts. Either way the spinner is hidden 800 ms
         * later, with a null check because the binding's unbind sets mSwipeRefresh to null.
         */
        protected void showChapterInfo(ChapterInfoSimple chapterInfo) {
            if (null != chapterInfo) {
                mTvCollectCount.setText(buildCountLabel(chapterInfo.getFavorites() + "", " 次收藏"));
                mTvDoneCount.setText(buildCountLabel(chapterInfo.getDos() + "", " 人做过"));
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != mSwipeRefresh) {
                        mSwipeRefresh.setRefreshing(false);
                    }

                }
            }, 800L);


        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadChapterInfo((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showChapterInfo((ChapterInfoSimple) o);
        }
    }
}
