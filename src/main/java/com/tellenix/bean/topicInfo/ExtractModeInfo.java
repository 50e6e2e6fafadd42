/*
 * Reuses the daily-training timing but keys the zone by chapter id, or by class id when the
 * chapter id is empty, and holds an extra mode-info bean.
 */
package com.tellenix.bean.topicInfo;

import android.text.TextUtils;

import com.tellenix.bean.ExtractModeChapterInfoBean;
import com.tellenix.bean.doorbell.topic.ExtractModeDoorBell;

/**
 * 提取考点测试的进度, 分区为章节id(没有章节时为班级id); 开始与结束时间在 listBean 中
 */
public class ExtractModeInfo extends DailyTrainingInfo {
    private ExtractModeChapterInfoBean modeInfo;

    public ExtractModeInfo() {
    }

    public ExtractModeInfo(ExtractModeDoorBell doorBell) {
        // Passing null makes the parent create an empty list bean, so the begin and end times
        // start with whatever an empty bean holds, and setEndTime writes into that bean.
        super(TextUtils.isEmpty(doorBell.getChapterId()) ? doorBell.getClassId() : doorBell.getChapterId(), null);
    }

    public long getBeginTime() {
        return getListBean().getBeginTime();
    }

    public long getEndTime() {
        return getListBean().getEndTime();
    }

    public void setEndTime(long endTime) {
        getListBean().setEndTime(endTime);
    }

    public ExtractModeChapterInfoBean getModeInfo() {
        return modeInfo;
    }

    public void setModeInfo(ExtractModeChapterInfoBean modeInfo) {
        this.modeInfo = modeInfo;
    }
}
