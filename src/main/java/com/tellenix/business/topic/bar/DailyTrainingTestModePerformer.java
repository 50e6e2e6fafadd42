/*
 * Runs a timed daily-training test. loadTopicInfo caches the training info, loadTopics reads the
 * questions by test id, and createTopBar inflates a countdown that onPageSelected starts from the
 * remaining time. When the countdown ends, or the test has already timed out on entry, a
 * non-cancelable dialog makes the user submit or give up. doSubmit posts the begin time, end time
 * and seconds used with the topics on an IO thread. On success it shows a score dialog whose
 * dismissal finishes the activity with the info as the DATA1 result. onDestroy cancels a pending
 * request and releases the countdown.
 */
package com.tellenix.business.topic.bar;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.oblelio.views.LoadingDialog;
import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.SubmitDailyTrainResponse;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;
import com.tellenix.bean.topicInfo.DailyTrainingInfo;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.enumerate.DailyTraningStatus;
import com.tellenix.net.NetRequestManager;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.dialog.DailyTrainScoreDialogFragment;
import com.tellenix.ui.view.Anticlockwise;
import com.tellenix.util.DateUtil;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class DailyTrainingTestModePerformer extends SubmitTopicBase {
    public static final String TAG = "DailyTrainingTestModePerformer";
    /**
     * Same object as the base doorBell, kept cast so the test id and list bean can be read
     * directly.
     */
    private final DailyTrainingDoorBell dailyDoorBell;
    /**
     * Set only by loadTopicInfo; onPageSelected and isSubmitted dereference it, so loadTopicInfo
     * must run before either of them.
     */
    private DailyTrainingInfo dailyInfo;
    private final BaseAnalyticsActivity analyticsActivity;
    /**
     * Set only by createTopBar; onPageSelected and doSubmit use it without a null check, while
     * onDestroy checks for null.
     */
    private Anticlockwise antiTimer;
    /**
     * Held so onDestroy can unsubscribe an in-flight submit, which keeps its callbacks from
     * touching a finished activity.
     */
    private Subscription subscription;

    /**
     * The door bell must be a DailyTrainingDoorBell, or the cast fails. The context must be a
     * BaseAnalyticsActivity, or a RuntimeException is thrown. analyticsActivity is needed later to
     * check the resumed state after submitting.
     */
    public DailyTrainingTestModePerformer(AppCompatActivity context, BaseTopicDoorBell doorBell) {
        super(context, doorBell);
        this.dailyDoorBell = (DailyTrainingDoorBell) doorBell;
        if (context instanceof BaseAnalyticsActivity) {
            this.analyticsActivity = (BaseAnalyticsActivity) context;
        } else {
            throw new RuntimeException("activity must extends BaseActivity");
        }
    }

    @Override
    public List<TopicEntity> loadTopics(long timeStamp) {
        return TopicDataHelper.queryDailyTestDataById(activity, dailyDoorBell.getTestId(), timeStamp);
    }

	@Override
	@NonNull
	public View createTopBar(ViewGroup container) {
		antiTimer = (Anticlockwise) inflateView(container, R.layout.view_topic_top_antitimer);
		return antiTimer;
	}

    @Override
    public Map<String, ChaperInfoNew.ListBean> loadChapterMap() {
        return TopicDataHelper.queryNoteMapByList(getContext(), controller.getTopics());
    }

    @Override
	public void onPageSelected(boolean isPageSelected) {
		super.onPageSelected(isPageSelected);
        // An unselected page gets only the base handling; the status change and the timer start
        // wait until the page is shown.
        if (!isPageSelected) {
            return;
        }
        // Only a test that has not started moves to Doing; any other status, including a finished
        // one, is left unchanged.
        if (dailyInfo.getDailyTraningStatus() == DailyTraningStatus.NoStart) {
            dailyInfo.setDailyTraningStatus(DailyTraningStatus.Doing);
        }

        // Without a list bean there is no begin time to record, so no countdown or timeout check
        // happens.
        if (dailyDoorBell.getListBean() == null) {
            return;
        }
        // The begin time is reset on every selection; doSubmit later subtracts it from the end
        // time to get the time used.
        dailyDoorBell.getListBean().setBeginTime(System.currentTimeMillis());
        DailyTrainingInfo trainingInfo = (DailyTrainingInfo) controller.getTopicInfo();
        // A test opened after its limit shows the timeout label and goes straight to the
        // submit-or-give-up dialog instead of counting down.
        if (trainingInfo.calcIsTimeOut()) {
            antiTimer.setText("已超时");
            showTimeUpDialog();
        } else {
            startCountdown(trainingInfo);
        }
    }

    /**
     * Not cancelable, so the user must choose. Giving up still returns the current topic info as
     * RESULT_OK under DATA1 and finishes the activity, the same way a successful submit does.
     */
    private void showTimeUpDialog() {
        new AlertDialog.Builder(this.activity).setCancelable(false).setMessage("时间到，考试结束。")
                .setPositiveButton("交卷", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        doSubmit();
                    }
                }).setNegativeButton("放弃", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.setResult(Activity.RESULT_OK,
                        new Intent().putExtra("DATA1", controller.getTopicInfo()));
                activity.finish();
            }
        }).show();
    }

    private void startCountdown(DailyTrainingInfo trainingInfo) {
        final int remindMinute = 3;
        antiTimer.initTime(trainingInfo.obtainRemainTime());
        antiTimer.start();
        antiTimer.setOnTimeAntiRunningListener(new Anticlockwise.TimeListener() {
            @Override
            public void onTimeComplete() {
                Toast.makeText(activity, "考试时间到", Toast.LENGTH_SHORT).show();
                showTimeUpDialog();
            }

            @Override
            public void onTimeRunning(long restTime) {
                // The reminder needs an exact match with 3 × 60 × 1000 = 180000 ms, so the toast
                // shows only on a tick whose restTime equals that value.
                if (restTime == remindMinute * 60 * 1000) {
                    ToastUtil.showToast("距离考试结束，还有" + remindMinute + "分钟", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public DoTopicInfo loadTopicInfo() {
        dailyInfo = TopicDataHelper.loadDailyTrainingInfo(activity, dailyDoorBell);
        return dailyInfo;
    }

    @Override
    protected boolean isSubmitted() {
        return dailyInfo.getDailyTraningStatus() == DailyTraningStatus.FinishSubmitSuccess;
    }

    @Override
    protected void doSubmit() {
        // Stopped first so the countdown cannot reach onTimeComplete and reopen the time-up dialog
        // while the submit is running.
        antiTimer.stop();
        final LoadingDialog loadingDialog = LoadingDialog.show(this.activity, "正在提交...");

        final DailyTrainingInfo trainingInfo = (DailyTrainingInfo) controller.getTopicInfo();
        // FinishNotSubmit is set before the request, so a failed submit leaves the test marked
        // finished but unsent; only onSuccess raises it to FinishSubmitSuccess, which is what
        // isSubmitted checks.
        trainingInfo.setDailyTraningStatus(DailyTraningStatus.FinishNotSubmit);
        final DailyTrainingItemBean listBean = trainingInfo.getListBean();
        listBean.setEndTime(System.currentTimeMillis());
        // The time used is the wall time capped at the allowed duration. For example, a 1,800,000
        // ms limit with 2,000,000 ms elapsed gives 1,800,000, which is sent as 1800 seconds.
        final long usedTimeMills = Math.min(listBean.getDurationMillisecond(), listBean.getEndTime() - listBean.getBeginTime());

        // subscribeOn puts the request on the IO scheduler, and observeOn delivers the result on
        // the main thread so the callbacks can touch views and dialogs.
        subscription = NetRequestManager.submitDailyTrain(dailyDoorBell.getTestId(),
                String.valueOf(listBean.getBeginTime()),
                String.valueOf(listBean.getEndTime()),
                String.valueOf(usedTimeMills / 1000),
                controller.getTopics())
                .toSingle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doAfterTerminate(new Action0() {
            @Override
            public void call() {
                // Runs after either success or error, so the loading dialog never outlives the
                // request.
                loadingDialog.dismiss();
            }
        }).subscribe(new SingleSubscriber<SubmitDailyTrainResponse>() {
            @Override
            public void onSuccess(final SubmitDailyTrainResponse submitBean) {
                trainingInfo.setDailyTraningStatus(DailyTraningStatus.FinishSubmitSuccess);
                // The countdown view is reused to show the formatted time used, and that text is
                // read back as the usedTime handed to the score dialog.
                antiTimer.setText(DateUtil.formatDuration(usedTimeMills));
                final ArrayList<TopicEntity> list = new ArrayList<>(controller.getTopics());
                final String usedTime = antiTimer.getText().toString();
                final DailyTrainScoreDialogFragment dialogFragment = DailyTrainScoreDialogFragment
                        .newInstance(submitBean, dailyInfo, doorBell, list, usedTime);
                final DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("DATA1", trainingInfo));
                        activity.finish();
                    }
                };
                dialogFragment.setDismissListener(onDismissListener);
				// When the activity is not resumed no dialog is shown; a status toast appears and
				// the dismiss listener runs directly with null, so the activity finishes with the
				// same result either way.
				if (!analyticsActivity.isActivityResumed()) {
                    ToastUtil.showStatusToast("提交成功", true);
                    onDismissListener.onDismiss(null);
                } else {
                    dialogFragment.show(activity);
                }
            }

            @Override
            public void onError(Throwable error) {
                // On failure the status stays FinishNotSubmit and the countdown stays stopped, but
                // the activity remains open so the user can submit again.
                error.printStackTrace();
                ToastUtil.showToast("提交失败，请稍后重试", Toast.LENGTH_SHORT);
            }
        });
    }


    @Override
    public boolean isExitBlocked() {
        // Leaving is never blocked in this mode.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null){
            subscription.unsubscribe();
        }
        if (antiTimer != null) {
            antiTimer.release();
        }
    }
}
