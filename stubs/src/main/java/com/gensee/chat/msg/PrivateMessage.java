// Stand-in for the live-class SDK's private chat message (com.gensee.chat.msg.PrivateMessage).
package com.gensee.chat.msg;

public class PrivateMessage extends AbsChatMessage {
    private long receiveUserId;

    public void setReceiveUserId(long receiveUserId) {
        this.receiveUserId = receiveUserId;
    }
}
