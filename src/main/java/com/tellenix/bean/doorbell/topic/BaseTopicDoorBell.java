/*
 * Common base for the quiz page's argument holders: every subclass passes a TopicMode to the
 * protected constructor, and getTopicMode exposes it.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.enumerate.TopicMode;

import java.io.Serializable;

/**
 * 打开做题页(Topic3Activity)时带上的参数, 至少给出做题模式
 */
public abstract class BaseTopicDoorBell implements Serializable {
    private final TopicMode topicMode;

    protected BaseTopicDoorBell(TopicMode topicMode) {
        this.topicMode = topicMode;
    }

    public TopicMode getTopicMode() {
        return topicMode;
    }
}
