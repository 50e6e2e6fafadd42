/*
 * Fixes TopicMode.ExtractReviewMode and carries only the id of the test record to show.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.enumerate.TopicMode;

/**
 * 查看一次提取考点测试的记录
 */
public class ExtractModeReviewDoorBell extends BaseTopicDoorBell {
    private final String testId;

    public ExtractModeReviewDoorBell(String testId) {
        super(TopicMode.ExtractReviewMode);
        this.testId = testId;
    }

    public String getTestId() {
        return testId;
    }
}
