/*
 * Runs a ranking-based question set in the topic screen with no submit step. The door bell passed
 * in is cast to its ranking type, and its question ids, ranking info and ranking type drive the
 * topic list, the header info and the title. The chapter map is built from whatever topic list the
 * controller holds when it is asked.
 */
package com.tellenix.business.topic.bar;

import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.NetRankTopicDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.tellenix.db.topic.TopicDataOperator;

import java.util.List;
import java.util.Map;

public class NetRankTopicStrategy extends NoSubmitTopicBase {


    private final NetRankTopicDoorBell netRankDoorBell;

    public NetRankTopicStrategy(AppCompatActivity activity, BaseTopicDoorBell baseTopicDoorBell) {
        super(activity, baseTopicDoorBell);
        // The cast throws ClassCastException unless the caller passes a NetRankTopicDoorBell, so
        // this strategy only works with that door bell type.
        netRankDoorBell = (NetRankTopicDoorBell) baseTopicDoorBell;
    }

    @Override
    public List<TopicEntity> loadTopics(long id) {
        // Questions come from the door bell's id list, and the id argument is passed through to
        // the operator unchanged.
        return TopicDataOperator.loadRankTopicsByIds(netRankDoorBell.getQuestionIds(), id);
    }

    @Override
    public void onTopicSelected(int selectedPosition, TopicEntity newTopic) {
        super.onTopicSelected(selectedPosition, newTopic);
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterMap() {
        // Chapter lookup runs over the controller's current list, so calling it before topics load
        // gives a map for whatever the controller holds at that moment.
        return TopicDataHelper.queryNoteMapByList(getContext(), controller.getTopicList());
    }

    @Override
    public DoTopicInfo getTopicInfo() {
        return TopicDataHelper.loadViewRankInfo(netRankDoorBell);
    }

    @Nullable
    @Override
    public CharSequence getTitle() {
        // The title string resource comes from the ranking type carried by the door bell, so each
        // ranking kind shows its own title.
        return getContext().getString(netRankDoorBell.getTopicNetRankType().getStringId());
    }

}
