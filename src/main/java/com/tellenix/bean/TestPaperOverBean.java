/*
 * One page of finished daily trainings parsed with Gson; each entry extends DailyTrainingItemBean
 * with the user's score, and Gson fills the inherited fields as well.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 已结束的每日训练（分页）
 */
public class TestPaperOverBean {
    private int code;
    private List<ListBean> list;

    /**
     * Null or empty input returns null; invalid JSON throws.
     */
    public static TestPaperOverBean objectFromData(String str) {
        return new Gson().fromJson(str, TestPaperOverBean.class);
    }

    public int getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一次训练及用户的得分
     */
    public static class ListBean extends DailyTrainingItemBean {
        private int score;

        public int getScore() {
            return score;
        }
    }
}
