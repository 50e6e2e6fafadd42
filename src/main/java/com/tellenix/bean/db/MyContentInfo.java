/*
 * One note record from the server (question id, favorite count, content and time) with plain
 * getters and setters and no logic.
 */
package com.tellenix.bean.db;

/**
 * 服务器上的一条笔记: 题目id, 收藏数, 内容, 时间(毫秒)
 */
public class MyContentInfo {
    private int testid;
    private int favoritenum;
    private String content;
    /**
     * The time is kept as text, so reading it as milliseconds requires parsing the string first.
     */
    private String timedate;

    public int getTestid() {
        return testid;
    }

    public void setTestid(int testid) {
        this.testid = testid;
    }

    public int getFavoritenum() {
        return favoritenum;
    }

    public void setFavoritenum(int favoritenum) {
        this.favoritenum = favoritenum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimedate() {
        return timedate;
    }

    public void setTimedate(String timedate) {
        this.timedate = timedate;
    }
}
