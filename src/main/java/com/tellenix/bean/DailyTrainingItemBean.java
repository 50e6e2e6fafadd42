/*
 * One training entry: id and title, begin and end times that can be changed after loading, and a
 * duration in minutes with a millisecond form.
 */
package com.tellenix.bean;

import java.io.Serializable;

/**
 * 一次每日训练（试卷）
 */
public class DailyTrainingItemBean implements Serializable {
    private int id;
    private String title;
    private long beginTime;
    private long endTime;
    /**
     * 时长（分钟）
     */
    private long duration;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getDurationMillisecond() {
        // Minutes to milliseconds: 45 gives 45 * 60 * 1000 = 2,700,000. Because duration is a
        // long, the product is computed in long arithmetic and does not overflow int.
        return duration * 60 * 1000;
    }
}
