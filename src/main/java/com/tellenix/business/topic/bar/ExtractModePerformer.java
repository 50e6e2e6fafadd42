/*
 * Runs an extract-mode test whose question list comes from the server. loadTopics makes a blocking
 * request with the product type, username, chapter id and class id, stores the response on the
 * topic info and loads the listed topics from the local store. A restart door bell first resets
 * the info and saves the loaded topics for the mode. doSubmit starts ExtractModeSubmitTask, which
 * stamps the end time and submits on a worker thread. It then shows a result toast and either a
 * score dialog or, if the activity is not resumed, finishes at once with the info as DATA1.
 */
package com.tellenix.business.topic.bar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.ExtractModeChapterInfoBean;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeDoorBell;
import com.tellenix.bean.topicInfo.DailyTrainingInfo;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.bean.topicInfo.ExtractModeInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.db.topic.TopicDataOperator;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiClient;
import com.tellenix.net.async.ProgressAsyncTask;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.ui.dialog.TopicScoreDialog;
import com.tellenix.ui.widget.TopicTimer;
import com.tellenix.util.Logger;
import com.tellenix.util.ToastUtil;
import com.sytatia.escode.R;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class ExtractModePerformer extends SubmitTopicBase {
    public static final String TAG = "ExtractModePerformer";
    private final ExtractModeDoorBell extractDoorBell;
    private final BaseAnalyticsActivity analyticsActivity;
    /**
     * Keeps only the latest task so onDestroy can cancel a submit that is still running.
     */
    private ExtractModeSubmitTask submitTask;
    /**
     * Set only by createTopBar; every getTimer caller except setTimerVisible assumes it is set.
     */
    private TopicTimer timer;

    public ExtractModePerformer(AppCompatActivity activity, BaseTopicDoorBell doorBell) {
        super(activity, doorBell);
        this.extractDoorBell = (ExtractModeDoorBell) doorBell;
        if (activity instanceof BaseAnalyticsActivity) {
            this.analyticsActivity = (BaseAnalyticsActivity) activity;
        } else {
            throw new RuntimeException("activity must extends BaseActivity");
        }
    }

    protected TopicTimer getTimer() {
        return timer;
    }

    @Override
    public List<TopicEntity> loadTopics(long timeStamp) {
        final Response<ExtractModeChapterInfoBean> response;
        List<TopicEntity> topics = null;
        try {
            // execute() blocks until the response arrives, so loadTopics must run off the main
            // thread.
            response = ApiClient.getService().getExtractChapterInfo(AppProductManager.getInstance().getProductInfo().getProductType(),
                    UserInfo.getInstance().getUsername(), extractDoorBell.getChapterId(),
                    extractDoorBell.getClassId()).execute();
            final ExtractModeChapterInfoBean modeInfo = response.body();
            // A missing body returns null without touching the topic info or the store.
            if (modeInfo == null) {
                return null;
            }
            // The server data is stored on the topic info because the submit task later reads the
            // test id from it.
            final ExtractModeInfo info = (ExtractModeInfo) controller.getTopicInfo();
            info.setModeInfo(modeInfo);
            topics = TopicDataOperator.loadTopicsByIdList(null, modeInfo.getQuestions(),
                    TopicMode.ExtractMode, timeStamp);
            // On a restart the submitted flag is cleared, the info is reset, and the freshly
            // loaded topics go through clearAndSaveTopicEntities for the door bell's mode.
            if (extractDoorBell.isReStart()) {
                info.setHasSubmit(false);
                info.reset();
                TopicDataOperator.clearAndSaveTopicEntities(activity, topics, extractDoorBell.getTopicMode(),
                        false);
            }

        } catch (IOException e) {
            // A network failure is logged and reported as a null list, the same as an empty body.
            Logger.e(TAG, e);
            topics = null;
        }
        return topics;
    }

	@Override
	@NonNull
	public View createTopBar(ViewGroup topViewContainer) {
		timer = (TopicTimer) inflateView(topViewContainer, R.layout.view_topic_top_timer);
		return timer;
	}

    @Override
    public Map<String, ChaperInfoNew.ListBean> loadChapterMap() {
        return TopicDataHelper.queryNoteMapByList(getContext(), controller.getTopics());
    }

    protected void setTimerVisible(boolean isVisble) {
        if (getTimer() != null) {
			getTimer().setVisibility(isVisble ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public DoTopicInfo loadTopicInfo() {
		// Built from the door bell alone; loadTopics later attaches the server data to this info.
		return TopicDataHelper.loadExtractModeInfo(extractDoorBell);
    }

    @Override
    public void onPageSelected(boolean isPageSelected) {
        super.onPageSelected(isPageSelected);
        if (isPageSelected) {
            // The timer starts on each selection; nothing here stops it when the page is
            // unselected.
            getTimer().start();
        }
    }

    @Override
    public void onStartExam() {
        super.onStartExam();
        DailyTrainingInfo trainingInfo = (DailyTrainingInfo) controller.getTopicInfo();
        trainingInfo.getListBean().setBeginTime(System.currentTimeMillis());
    }

    @Override
    public boolean isSwipeLocked() {
        // Swiping between topics stays allowed in this mode.
        return false;
    }

    @Override
    protected void doSubmit() {
        submitTask = new ExtractModeSubmitTask(activity, "正在提交...");
        submitTask.startWork();
    }

    @Override
    public boolean isExitBlocked() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (submitTask != null) {
            submitTask.cancel();
        }
    }

    public class ExtractModeSubmitTask extends ProgressAsyncTask {

        @StringRes
		private int resultStringId=R.string.dt_nocode;

        public ExtractModeSubmitTask(Context mContext, CharSequence msg) {
            super(mContext, msg);
        }

        @Override
        protected Object doInSubThread(Object... params) {
            // The half-second pause runs on the worker thread, so it does not block the UI.
            SystemClock.sleep(500);
			final ExtractModeInfo info = (ExtractModeInfo) controller.getTopicInfo();
			info.setEndTime(System.currentTimeMillis());
			final List<TopicEntity> data = controller.getTopics();
			// The test id comes from the server data that loadTopics stored on the info; the
			// result is a string resource id.
			resultStringId = TopicDataHelper.submitExtractMode(activity, info.getModeInfo().getTest()
				.getTestId(), data, info);
            return resultStringId;
        }

        @Override
        protected void onFinish(Object result) {
			final ExtractModeInfo info = (ExtractModeInfo) controller.getTopicInfo();
			// Only the success code sets the submitted flag. Any other result leaves the info
			// unsubmitted but still goes on to the dialog or finish below.
			if (resultStringId == R.string.dt_code1_success) {
				info.setHasSubmit(true);
            }
            ToastUtil.showToast(activity.getString(resultStringId), Toast.LENGTH_SHORT);
            getTimer().stop();
            final TopicScoreDialog.ScoreDialogListener listener = new TopicScoreDialog.ScoreDialogListener() {
                @Override
                public void onConfirm() {
                    activity.setResult(Activity.RESULT_OK,new Intent().putExtra("DATA1",info));
                    activity.finish();
                }
            };
            // No dialog is shown unless the activity is resumed. The listener is called directly
            // so the activity still finishes with the DATA1 result, with the success toast only on
            // success.
            if (!analyticsActivity.isActivityResumed()){
                if (resultStringId == R.string.dt_code1_success) {
                    ToastUtil.showStatusToast("提交成功", true);
                }
                listener.onConfirm();
            }else {
                // The timer text is read after stop and shown as the time used.
                showScoreDialog(getTimer().getText().toString()).setListener(listener);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
