/*
 * Read-only holder filled from JSON by Gson; the getters return the parsed fields unchanged.
 */
package com.tellenix.bean.topic;

import com.google.gson.Gson;
import com.tellenix.bean.AnswerBean;

import java.util.List;

/**
 * 每日训练试卷：可做的题目id（逗号分隔）与用户已有的答案
 */
public class DailyTraningTestInfo {
    private String code;
    private String userAbleQuestionIds;
    private List<AnswerBean> answers;

    /**
     * Gson sets the private fields by reflection, so field names must match the JSON keys;
     * malformed JSON makes Gson throw a JsonSyntaxException.
     */
    public static DailyTraningTestInfo objectFromData(String str) {
        return new Gson().fromJson(str, DailyTraningTestInfo.class);
    }

    public String getCode() {
        return code;
    }

    public String getUserAbleQuestionIds() {
        return userAbleQuestionIds;
    }

    public List<AnswerBean> getAnswers() {
        return answers;
    }
}
