/*
 * Parses a server reply of notes with Gson into a code and a list of entries, one per question,
 * each with a favourite flag, note text, a time and a status.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 服务器上的笔记（status 1 保存，0 删除）
 */
public class NoteBean {
    private int code;
    private List<ListBean> list;

    /**
     * Null or empty input returns null; invalid JSON throws.
     */
    public static NoteBean json2Obj(String json) {
        return new Gson().fromJson(json, NoteBean.class);
    }

    public int getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String questionID;
        private int favorite;
        private String content;
        /**
         * Kept as text; it is not parsed into a date here.
         */
        private String time;
        /**
         * Values other than the two in the class comment pass through unchecked.
         */
        private int status;

        public String getQuestionID() {
            return questionID;
        }

        public int getFavorite() {
            return favorite;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public int getStatus() {
            return status;
        }
    }
}
