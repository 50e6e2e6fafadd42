/*
 * For the favorites or notes quiz, carries the question source (subject) and the position to open
 * at. The caller chooses the TopicMode, and both extra fields are final.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.enumerate.GatherTopicSource;
import com.tellenix.enumerate.TopicMode;

/**
 * 收藏或笔记: 题目来源(科目)和开始的位置
 */
public class SeekPstAndChSourceTDoorBell extends BaseTopicDoorBell {
    private final GatherTopicSource gatherTopicSource;
    private final int position;

    public SeekPstAndChSourceTDoorBell(TopicMode topicMode, GatherTopicSource gatherTopicSource, int position) {
        super(topicMode);
        this.gatherTopicSource = gatherTopicSource;
        this.position = position;
    }

    public GatherTopicSource getGatherTopicSource() {
        return gatherTopicSource;
    }

    public int getPosition() {
        return position;
    }
}
