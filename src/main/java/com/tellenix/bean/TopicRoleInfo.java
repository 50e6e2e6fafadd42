/*
 * Holds per-chapter share counts parsed from a JSON string. objectFromData hands the string to
 * Gson, which fills the private fields by name, so each field name must match its JSON key.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 用户各章节的分享次数记录
 */
public class TopicRoleInfo {
    private String code;
    private List<ListBean> list;

    public static TopicRoleInfo objectFromData(String str) {
        return new Gson().fromJson(str, TopicRoleInfo.class);
    }

    public String getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String chapterId;
        private int scount;

        public String getChapterId() {
            return chapterId;
        }

        public int getScount() {
            return scount;
        }
    }
}
