/*
 * Supplies the topics of a set for a test flag, plus the listener to call when the shown topic
 * changes.
 */
package com.tellenix.business.topic;

import com.tellenix.bean.TopicEntity;
import com.tellenix.business.topic.bar.TopicFunctionBase;

import java.util.List;

public interface TopicSource {

    TopicFunctionBase.OnTopicChangedListener getListener();

    List<TopicEntity> loadTopics(long testFlag);
}
