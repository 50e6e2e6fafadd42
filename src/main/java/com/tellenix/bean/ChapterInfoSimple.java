/*
 * Two counters, favorites and dos, parsed from JSON by objectFromData. A key missing from the JSON
 * leaves its counter at 0.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

/**
 * 一套题(章节)的统计: 收藏次数, 做过的人数
 */
public class ChapterInfoSimple {
    private int favorites;
    private int dos;

    public static ChapterInfoSimple objectFromData(String str) {
        return new Gson().fromJson(str, ChapterInfoSimple.class);
    }

    public int getFavorites() {
        return favorites;
    }

    public int getDos() {
        return dos;
    }
}
