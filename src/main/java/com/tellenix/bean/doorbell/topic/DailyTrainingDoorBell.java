/*
 * Daily training arguments. The one-argument constructor leaves testId and listBean null for modes
 * that have no paper, and the three-argument one sets both. Unlike most sibling holders, these
 * fields are not final.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.enumerate.TopicMode;

/**
 * 每日训练: 试卷id和试卷信息(错题集没有试卷)
 */
public class DailyTrainingDoorBell extends BaseTopicDoorBell {
    private String testId;
    private DailyTrainingItemBean listBean;

    public DailyTrainingDoorBell(TopicMode topicMode) {
        super(topicMode);
    }

    public DailyTrainingDoorBell(TopicMode topicMode, String testId, DailyTrainingItemBean listBean) {
        super(topicMode);
        this.testId = testId;
        this.listBean = listBean;
    }

    public String getTestId() {
        return testId;
    }

    public DailyTrainingItemBean getListBean() {
        return listBean;
    }
}
