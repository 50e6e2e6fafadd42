/*
 * Serializable answer with a string code, every question id in one string, and the test's id and
 * duration.
 */
package com.tellenix.bean;

import java.io.Serializable;

/**
 * 考点提取测试：题目id（逗号分隔）与试卷信息
 */
public class ExtractModeChapterInfoBean implements Serializable {
    private String code;
    /**
     * A single string, so split it on commas to get the ids: "3,7,9" gives three ids.
     */
    private String questions;
    private TestBean test;

    public String getCode() {
        return code;
    }

    public String getQuestions() {
        return questions;
    }

    public TestBean getTest() {
        return test;
    }

    public static class TestBean implements Serializable {
        private String testId;
        private long duration;

        public String getTestId() {
            return testId;
        }

        public long getDuration() {
            return duration;
        }
    }
}
