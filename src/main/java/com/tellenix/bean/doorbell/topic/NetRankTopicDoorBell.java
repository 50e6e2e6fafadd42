/*
 * Fixes TopicMode.ViewRank and carries the ranked question ids as one comma-separated string, a
 * starting index, an extra float value and the rank type. Nothing here splits questionIds or reads
 * extValue; both pass through unchanged.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.enumerate.TopicMode;
import com.tellenix.enumerate.TopicNetRankType;

/**
 * 排行榜的题目: 逗号分割的题目id, 起始位置, 排行类型
 */
public class NetRankTopicDoorBell extends BaseTopicDoorBell {
    private final String questionIds;
    private final int position;
    private final float extValue;
    private final TopicNetRankType topicNetRankType;

    public NetRankTopicDoorBell(String questionIds, int position, float extValue, TopicNetRankType topicNetRankType) {
        super(TopicMode.ViewRank);
        this.questionIds = questionIds;
        this.position = position;
        this.extValue = extValue;
        this.topicNetRankType = topicNetRankType;
    }

    public String getQuestionIds() {
        return questionIds;
    }

    public int getPosition() {
        return position;
    }

    public float getExtValue() {
        return extValue;
    }

    public TopicNetRankType getTopicNetRankType() {
        return topicNetRankType;
    }
}
