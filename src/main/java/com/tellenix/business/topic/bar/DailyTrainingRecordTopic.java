/*
 * Sets up the topic screen for viewing one daily training record. Topics are loaded by the test id
 * carried in the doorbell, the chapter map is built from the topics the controller holds, and the
 * function bar is hidden. The constructor casts the bundle, so it must be a DailyTrainingDoorBell.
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

public class DailyTrainingRecordTopic extends NoSubmitTopicBase {
    private final DailyTrainingDoorBell dailyDoorBell;

    public DailyTrainingRecordTopic(AppCompatActivity context, BaseTopicDoorBell bundle) {
        super(context, bundle);
        // Kept as a typed copy of the base doorBell, so the test id and training info can be read
        // without casting again.
        dailyDoorBell = (DailyTrainingDoorBell) bundle;

    }

    @Override
    public List<TopicEntity> loadTopics(long timeCost) {
        String testId = dailyDoorBell.getTestId();
        return TopicDataHelper.queryDailyTestDataById(activity, testId, timeCost);
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterMap() {
        // Replaces NoSubmitTopicBase's chapter-id lookup, which would cast the doorbell to
        // HasChapterTopicDoorBell; the map reflects whatever topics the controller holds when this
        // is called.
        return TopicDataHelper.queryNoteMapByList(activity, controller.getAllTopics());
    }

    @Override
    public DoTopicInfo getTopicInfo() {
        return TopicDataHelper.loadDailyTrainingInfo(activity, dailyDoorBell);
    }

    @Override
    public boolean canSubmit() {
        return true;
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
        return getContext().getResources().getString(R.string.dt_test_record);
    }
}
