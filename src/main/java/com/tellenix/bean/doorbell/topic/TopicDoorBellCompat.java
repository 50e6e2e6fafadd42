/*
 * Adds nothing to the base class; only the TopicMode travels in this holder.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.enumerate.TopicMode;

/**
 * 只有做题模式的参数, 其余由 Bundle 给出
 */
public class TopicDoorBellCompat extends BaseTopicDoorBell {

    public TopicDoorBellCompat(TopicMode topicMode) {
        super(topicMode);
    }
}
