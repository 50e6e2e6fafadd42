package com.sytatia.genseelive.callback;

/**
 * 封装直播间的各种操作
 */

public interface RoomControl {

    /**
     * 连接直播间
     */
    public void connect();

    /**
     * 断开连接直播间
     */
    public void disconnect();

    /**
     * 暂停直播
     */
    public void pause();

    /**
     * 继续直播
     */
    public void resume();

}
