/*
 * Runs a chapter exam with a count-up timer. The door bell's chapter id selects the topic source
 * and the chapter map, and loadTopicInfo caches the exam info. When the page is selected, a
 * submitted exam hides the timer and offers a retake through controller.restart. Otherwise the
 * timer resumes from the saved elapsed time and writes each tick back to the topic info. doSubmit
 * stops timing, moves back to the first topic, marks the exam submitted and shows a score dialog
 * whose confirm refreshes the controller.
 */
package com.tellenix.business.topic.bar;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.bean.topicInfo.ExamInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.business.topic.TopicSourceImpl;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.function.TopicFunctionHost.FunctionButton;
import com.tellenix.ui.dialog.TopicScoreDialog;
import com.tellenix.ui.widget.TopicTimer;
import com.sytatia.escode.R;

import java.util.List;
import java.util.Map;

public class ExamModePerformer extends SubmitTopicBase {
    public static final String TAG = "ExamModePerformer";
    /**
     * Built in the constructor for Exam mode and the chapter id; it loads the topics and supplies
     * a listener that onPageSelected registers.
     */
    private final TopicSourceImpl topicSource;
    /**
     * Set only by createTopBar; setTimerVisible checks it for null, but onPageSelected,
     * onStartExam and doSubmit do not.
     */
    private TopicTimer timer;
    /**
     * Cached by loadTopicInfo and read for the previous score when a submitted exam is reopened.
     */
    private ExamInfo examInfo;

    public ExamModePerformer(AppCompatActivity activity, BaseTopicDoorBell baseTopicDoorBell) {
        super(activity, baseTopicDoorBell);
        HasChapterTopicDoorBell chapterDoorbell = (HasChapterTopicDoorBell) baseTopicDoorBell;
        topicSource = new TopicSourceImpl(getContext(), TopicMode.Exam, chapterDoorbell.getChapterId());
    }

    protected TopicTimer getTimer() {
        return timer;
    }

    @Override
    public List<TopicEntity> loadTopics(long timeStamp) {
        return topicSource.loadTopics(timeStamp);
    }

    @Override
    @NonNull
    public List<FunctionButton> createTopViews(ViewGroup topViewContainer) {
        return super.createTopViews(topViewContainer);
    }

    @Override
    @NonNull
    public View createTopBar(ViewGroup topViewContainer) {
        timer = (TopicTimer) inflateView(topViewContainer, R.layout.view_topic_top_timer);
        return timer;
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> loadChapterMap() {
        return TopicDataHelper.queryChapterMap(activity,
                ((HasChapterTopicDoorBell) doorBell).getChapterId());
    }

    @Override
    public void onPageSelected(boolean isPageSelected) {
        super.onPageSelected(isPageSelected);
        if (!isPageSelected) {
            return;
        }

        // The timer is visible only while the exam is not yet submitted.
        setTimerVisible(!isSubmitted());
        if (isSubmitted()) {
            new AlertDialog.Builder(activity)
                    .setMessage("你已经完成了测试,上次得分" + examInfo.getScore())
                    .setPositiveButton("重新测试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A retake goes through the controller, which leads to onStartExam
                            // resetting and showing the timer.
                            controller.restart();
                        }
                    })
                    .setNegativeButton("查看上次", null).show();
        } else {
            // Starting from the stored elapsed time keeps the clock running across reopenings, and
            // the listener keeps that stored value current on every tick.
            getTimer().setRecordingTime(controller.getTopicInfo().getElapsedTime());
            getTimer().start();
            getTimer().setTimerRunningListener(new TopicTimer.TimerRunningListener() {
                @Override
                public void onTimeRunning(long currentTime) {
                    controller.getTopicInfo().setElapsedTime(currentTime);
                }
            });
        }
        // Added on every selection, whether the exam is submitted or not.
        getTopicListeners().add(topicSource.getListener());
    }

    protected void setTimerVisible(boolean isVisible) {
        if (getTimer() != null) {
            getTimer().setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public DoTopicInfo loadTopicInfo() {
        examInfo = TopicDataHelper.loadExamInfo(activity, doorBell);
        return examInfo;
    }

    @Override
    public void onStartExam() {
        super.onStartExam();
        // A new attempt starts the clock from zero and shows it again, which undoes the hiding
        // done for a submitted exam.
        getTimer().reset();
        setTimerVisible(true);
    }

    @Override
    protected void doSubmit() {
        getTimer().setRunning(false);
        // Position 0 makes the review after submitting begin at the first topic.
        controller.getTopicInfo().setPosition(0);
        markSubmitted(true);
        // The dialog gets the timer text as it stands at submit time; the timer was paused above
        // and is stopped only afterwards.
        showScoreDialog(getTimer().getText().toString())
                .setListener(new TopicScoreDialog.ScoreDialogListener() {
                    @Override
                    public void onConfirm() {
                        controller.refresh();
                    }
                });
        getTimer().stop();
    }
}
