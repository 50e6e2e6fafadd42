/*
 * Read-only ret, fee and msg. fee is a float, so an amount such as 0.1 is only approximate.
 */
package com.tellenix.bean;

/**
 * 用户对一节直播课的权限: ret 0 需付费试听(fee), 1 可直接进入, -1 不可进入(msg)
 */
public class LiveLessonRole {
    private int ret;
    private float fee;
    private String msg;

    public int getRet() {
        return ret;
    }

    public float getFee() {
        return fee;
    }

    public String getMsg() {
        return msg;
    }
}
