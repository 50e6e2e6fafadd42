/*
 * Adds a submit flag, a status and timing to the shared progress record, and computes the
 * remaining time from the begin time and duration in the list bean. The doorbell constructor uses
 * the test id as the zone id. The protected constructor is shared with subclasses that pass their
 * own zone id.
 */
package com.tellenix.bean.topicInfo;

import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;
import com.tellenix.enumerate.DailyTraningStatus;

/**
 * 每日训练的进度, 分区为试卷id; 试卷的开始时间和时长在 listBean 中
 */
public class DailyTrainingInfo extends DoTopicInfo implements DoTopicInfo.NeedSubmitAnswer {
    private boolean hasSubmit;
    private DailyTraningStatus dailyTraningStatus = DailyTraningStatus.NoStart;
    private DailyTrainingItemBean listBean;

    public DailyTrainingInfo() {
    }

    public DailyTrainingInfo(DailyTrainingDoorBell doorBell) {
        this(doorBell.getTestId() + "", doorBell.getListBean());
    }

    protected DailyTrainingInfo(String zoneId, DailyTrainingItemBean listBean) {
        super(zoneId);
        // An empty bean stands in for null, so obtainRemainTime never dereferences a null
        // listBean.
        this.listBean = listBean == null ? new DailyTrainingItemBean() : listBean;
    }

    @Override
    public boolean isHasSubmit() {
        return hasSubmit;
    }

    @Override
    public void setHasSubmit(boolean hasSubmit) {
        this.hasSubmit = hasSubmit;
    }

    public DailyTraningStatus getDailyTraningStatus() {
        return dailyTraningStatus;
    }

    public void setDailyTraningStatus(DailyTraningStatus dailyTraningStatus) {
        this.dailyTraningStatus = dailyTraningStatus;
    }

    public DailyTrainingItemBean getListBean() {
        return listBean;
    }

    /**
     * @return 剩余时间(毫秒), 从开始时间和试卷时长算出, 不小于0
     */
    public long obtainRemainTime() {
        // Example: begun 1,000 ms ago with a 600,000 ms duration gives 599,000. A begin time in
        // the future makes used negative, so the result exceeds the duration.
        long used = System.currentTimeMillis() - listBean.getBeginTime();
        return Math.max(0, listBean.getDurationMillisecond() - used);
    }

    public boolean calcIsTimeOut() {
        // obtainRemainTime never returns less than zero, so this is true exactly when the
        // remaining time is zero.
        return obtainRemainTime() <= 0;
    }
}
