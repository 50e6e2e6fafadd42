// Stand-in for the live-class SDK's room singleton (com.gensee.room.RTRoom): who "I" am in the joined room.
package com.gensee.room;

public class RTRoom {
    private static final RTRoom INSTANCE = new RTRoom();
    private volatile long userId;

    public static RTRoom getIns() {
        return INSTANCE;
    }

    public long getUserId() {
        return userId;
    }

    void setUserId(long userId) {
        this.userId = userId;
    }
}
