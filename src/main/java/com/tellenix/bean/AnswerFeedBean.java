/*
 * Serializable, read-only post: title and content, two author names, chapter ids and name, a time,
 * a reply count and the reply text. No setters exist, so every value comes as received.
 */
package com.tellenix.bean;

import java.io.Serializable;

/**
 * 答疑板的一条帖子
 */
public class AnswerFeedBean implements Serializable {
    private int id;
    private String title;
    private String content;
    private String username;
    private String nickName;
    /**
     * The two chapter ids are kept as strings, charpterid and charpteridTwo, next to the readable
     * chapterName.
     */
    private String charpterid;
    private String charpteridTwo;
    private String chapterName;
    private long time;
    private int replyCount;
    private String reply;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUsername() {
        return username;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCharpterid() {
        return charpterid;
    }

    public String getCharpteridTwo() {
        return charpteridTwo;
    }

    public String getChapterName() {
        return chapterName;
    }

    public long getTime() {
        return time;
    }

    public int getReplyCount() {
        return replyCount;
    }

    /**
     * 老师的回复,没有回复时为空
     */
    public String getReply() {
        return reply;
    }
}
