/*
 * Parses a response that carries favorite and wrong-question ids, each packed into one #-separated
 * string. fromJson delegates to Gson, and splitting the strings is left to whoever reads them.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

/**
 * 错题与收藏（id 以 # 分隔）
 */
public class WrongSetAndCollections {
    private String code;
    private String favorites;
    private String wrongs;

    public static WrongSetAndCollections fromJson(String json) {
        return new Gson().fromJson(json, WrongSetAndCollections.class);
    }

    public String getCode() {
        return code;
    }

    public String getFavorites() {
        return favorites;
    }

    public String getWrongs() {
        return wrongs;
    }
}
