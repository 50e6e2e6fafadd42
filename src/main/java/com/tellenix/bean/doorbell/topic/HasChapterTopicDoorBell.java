/*
 * Carries the chapter id and name, the course name and the entrance question bank for chapter
 * practice or an exam. Unlike siblings that fix their mode, it lets the caller choose the
 * TopicMode, passed last here although the base constructor takes it alone. All of its fields are
 * final and may be null where they are references.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;

/**
 * 章节练习或考试: 章节id和名称, 所属课程, 进入的题库
 */
public class HasChapterTopicDoorBell extends BaseTopicDoorBell {
    private final int chapterId;
    private final String chapterName;
    private final String courseName;
    private final PageSet entrancePageSet;

    public HasChapterTopicDoorBell(int chapterId, String chapterName, String courseName, PageSet entrancePageSet,
                                   TopicMode topicMode) {
        super(topicMode);
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.courseName = courseName;
        this.entrancePageSet = entrancePageSet;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getCourseName() {
        return courseName;
    }

    public PageSet getEntrancePageSet() {
        return entrancePageSet;
    }
}
