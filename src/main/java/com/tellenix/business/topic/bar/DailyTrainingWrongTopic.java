/*
 * Sets up the topic screen for the daily training wrong set. Topics come from a query keyed only
 * on the time cost, not on the doorbell's test id, and the doorbell is used only to load the topic
 * info. Submitting is reported as unavailable and the function bar is hidden.
 */
package com.tellenix.business.topic.bar;

import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.sytatia.escode.R;

import java.util.List;
import java.util.Map;

public class DailyTrainingWrongTopic extends NoSubmitTopicBase {
    private final DailyTrainingDoorBell dailyDoorBell;

    public DailyTrainingWrongTopic(AppCompatActivity context, BaseTopicDoorBell bundle) {
        super(context, bundle);
        dailyDoorBell = (DailyTrainingDoorBell) bundle;
    }

    @Override
    public List<TopicEntity> loadTopics(long timeCost) {
        // Uses the application context rather than the activity for the query; the doorbell plays
        // no part in which topics load.
        return TopicDataHelper.queryDailyTestData(activity.getApplicationContext(), timeCost);
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterMap() {
        return TopicDataHelper.queryNoteMapByList(getContext(), controller.getAllTopics());
    }

    @Override
    public DoTopicInfo getTopicInfo() {
        return TopicDataHelper.loadDailyTrainingWrongSetInfo(activity, dailyDoorBell);
    }

    @Override
    public boolean canSubmit() {
        return false;
    }

    @Override
    public String getErrorMessage() {
        // Replaces the base retry message with one saying there are no wrong topics yet.
        return "暂无错题";
    }

    @Override
    public boolean showsFunctionBar() {
        return false;
    }

    @Override
    public int getModeType() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getTitle() {
        return getContext().getResources().getString(R.string.dt_test_wrongset);
    }
}
