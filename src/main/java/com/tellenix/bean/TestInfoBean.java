/*
 * Exam info parsed with Gson: the number of days left and a list of named exam schedule entries,
 * with each time kept as text.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 考试信息：距考试的天数与各项考试日程
 */
public class TestInfoBean {
    private int left;
    private List<ListBean> list;

    public static TestInfoBean objectFromData(String str) {
        // Null or empty input returns null; invalid JSON throws.
        return new Gson().fromJson(str, TestInfoBean.class);
    }

    public int getLeft() {
        return left;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String time;

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }
    }
}
