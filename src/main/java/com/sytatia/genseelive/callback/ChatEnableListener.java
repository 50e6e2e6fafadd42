/*
 * Receives the chat-enable flag that ChatManager forwards from the SDK.
 */
package com.sytatia.genseelive.callback;

/**
 * 聊天窗口是否启用
 */

public interface ChatEnableListener {
    public void setChatEnabled(boolean enable);
}
