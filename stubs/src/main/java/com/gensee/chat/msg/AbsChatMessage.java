// Stand-in for the live-class SDK's chat message base (com.gensee.chat.msg.AbsChatMessage).
package com.gensee.chat.msg;

public abstract class AbsChatMessage {
    private String text;
    private String rich;
    private long time;
    private long sendUserId;
    private String sendUserName;

    public void setText(String text) {
        this.text = text;
    }

    public String getRich() {
        return rich;
    }

    public void setRich(String rich) {
        this.rich = rich;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }
}
