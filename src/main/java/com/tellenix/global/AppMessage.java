/*
 * Ordering and identity use different fields: compareTo uses insertDate, while equals and hashCode
 * use only id. Two messages with the same time therefore compare as 0 yet stay unequal.
 */
package com.tellenix.global;

import android.support.annotation.NonNull;

import com.umeng.message.entity.UMessage;

/**
 * 一条软件消息。type为1的消息会在主页面弹出。
 */
public class AppMessage implements Comparable<AppMessage> {
    private int id;
    private int type;
    private int readCount;
    private long insertDate;
    private String url;
    private String info;
    /**
     * 由推送到达的消息带有推送原文,用于统计
     */
    private transient UMessage uMessage;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getReadCount() {
        return readCount;
    }

    public void addReadCount() {
        // Changes only this object; the new count lasts across restarts only once the message is
        // saved again as JSON.
        readCount++;
    }

    public long getInsertDate() {
        return insertDate;
    }

    public String getUrl() {
        return url;
    }

    public String getInfo() {
        return info;
    }

    public UMessage getUMessage() {
        return uMessage;
    }

    /**
     * 新消息在前
     */
    @Override
    public int compareTo(@NonNull AppMessage another) {
        // Arguments are swapped; with dates 200 and 100 the 200 message gets a negative result and
        // sorts first.
        return Long.compare(another.insertDate, insertDate);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppMessage && ((AppMessage) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
