/*
 * Adds the chapter id to a progress record, kept both as the int field and, as a string, as the
 * zone id.
 */
package com.tellenix.bean.topicInfo;

import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;

/**
 * 章节练习或考试的进度, 分区为章节id
 */
public class HasChapterTopicInfo extends DoTopicInfo {
    private int chapterId;

    public HasChapterTopicInfo() {
    }

    public HasChapterTopicInfo(HasChapterTopicDoorBell doorBell) {
        super(String.valueOf(doorBell.getChapterId()));
        this.chapterId = doorBell.getChapterId();
    }

    /**
     * Returns null for null or malformed JSON, as fromJson does.
     */
    public static HasChapterTopicInfo objectFromData(String json) {
        return fromJson(json, HasChapterTopicInfo.class);
    }

    public int getChapterId() {
        return chapterId;
    }
}
