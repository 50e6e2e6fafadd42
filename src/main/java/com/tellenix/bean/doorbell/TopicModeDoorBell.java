/*
 * Argument holder for the chapter quiz entry page: exam metadata (year, type, total score,
 * provider, done count and note count) plus chapter id and name and course name. All of these are
 * final and set by the single constructor.
 */
package com.tellenix.bean.doorbell;

import com.tellenix.enumerate.PageSet;

import java.io.Serializable;

/**
 * 章节做题入口页(TopicModeActivity)的参数: 年份、考试类型、总分、提供机构、做过和收藏的人数, 章节和课程
 */
public class TopicModeDoorBell implements Serializable {
    private final String year;
    private final String topicType;
    private final int totalScore;
    private final String provider;
    private final long howMucyPeopleDone;
    private final long howMuchNotes;
    private final int chapterId;
    private final String chaperName;
    private final String courseName;
    /**
     * 进入的题库, 调用者没有给出时为 null
     */
    private PageSet entrancePageSet;

    /**
     * Arguments map to fields by position; several parameters share a type (String, long), so
     * swapping, for example, year and topicType or the two counts still compiles.
     */
    public TopicModeDoorBell(String year, String topicType, int totalScore, String provider, long howMucyPeopleDone,
                             long howMuchNotes, int chapterId, String chaperName, String courseName) {
        this.year = year;
        this.topicType = topicType;
        this.totalScore = totalScore;
        this.provider = provider;
        this.howMucyPeopleDone = howMucyPeopleDone;
        this.howMuchNotes = howMuchNotes;
        this.chapterId = chapterId;
        this.chaperName = chaperName;
        this.courseName = courseName;
    }

    public String getYear() {
        return year;
    }

    public String getTopicType() {
        return topicType;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public String getProvider() {
        return provider;
    }

    public long getHowMucyPeopleDone() {
        return howMucyPeopleDone;
    }

    public long getHowMuchNotes() {
        return howMuchNotes;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getChaperName() {
        return chaperName;
    }

    public String getCourseName() {
        return courseName;
    }

    /**
     * The field has no setter or constructor argument, so it stays null unless set reflectively;
     * readers must handle null.
     */
    public PageSet getEntrancePageSet() {
        return entrancePageSet;
    }
}
