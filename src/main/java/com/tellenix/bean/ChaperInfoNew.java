/*
 * Per-question statistics of a chapter, built from a JSON string by objectFromData with a new Gson
 * each call. Gson matches fields by name, so the JSON keys must be code and list, and for each
 * entry questionId, difficulty, notes, favorites, dos, wrongs and feedId.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 章节内各题的统计（难度、笔记数、收藏数、做题数、错误数）
 */
public class ChaperInfoNew {
    private String code;
    private List<ListBean> list;

    public static ChaperInfoNew objectFromData(String str) {
        // Gson.fromJson returns null for a null or empty string and throws JsonSyntaxException on
        // malformed JSON, so callers must handle both.
        return new Gson().fromJson(str, ChaperInfoNew.class);
    }

    public String getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String questionId;
        /**
         * A numeric key missing from the JSON leaves its field at 0.
         */
        private float difficulty;
        private int notes;
        private int favorites;
        private int dos;
        private int wrongs;
        private String feedId;

        public String getQuestionId() {
            return questionId;
        }

        public float getDifficulty() {
            return difficulty;
        }

        public int getNotes() {
            return notes;
        }

        public int getFavorites() {
            return favorites;
        }

        public int getDos() {
            return dos;
        }

        public int getWrongs() {
            return wrongs;
        }

        public String getFeedId() {
            return feedId;
        }
    }
}
