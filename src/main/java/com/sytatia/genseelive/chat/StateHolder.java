/*
 * Base for chat state holders. It keeps flags for whether chat is showing and whether it is
 * enabled, plus a lock subclasses use to guard their stored data.
 */
package com.sytatia.genseelive.chat;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class StateHolder {

    // 当前是否显示聊天界面
    protected boolean active;
    // 聊天窗口是否启用
    protected boolean chatEnabled = true;

    /**
     * ChatManager takes the write lock to change its messages and the read lock to copy them; the
     * two flags are not guarded by it.
     */
    protected ReentrantReadWriteLock lock = new ReentrantReadWriteLock();


    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean getActive() {
        return active;
    }


    public void setChatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public boolean getChatEnabled() {
        return chatEnabled;
    }
}
