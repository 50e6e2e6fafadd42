/*
 * Chapter practice progress with nothing added; both constructors only delegate.
 */
package com.tellenix.bean.topicInfo;

import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;

/**
 * 章节练习的进度
 */
public class PracticeInfo extends HasChapterTopicInfo {

    public PracticeInfo() {
    }

    public PracticeInfo(HasChapterTopicDoorBell doorBell) {
        super(doorBell);
    }
}
