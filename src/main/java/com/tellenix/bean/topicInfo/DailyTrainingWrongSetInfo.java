/*
 * Progress record with no extra state; the doorbell constructor leaves the zone id null whatever
 * doorbell is passed.
 */
package com.tellenix.bean.topicInfo;

import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;

/**
 * 每日训练错题集的浏览进度
 */
public class DailyTrainingWrongSetInfo extends DoTopicInfo {

    public DailyTrainingWrongSetInfo() {
    }

    public DailyTrainingWrongSetInfo(DailyTrainingDoorBell doorBell) {
    }
}
