/*
 * Holds only ret, as a String, read through getRet.
 */
package com.tellenix.bean;

/**
 * 直播预约结果
 */
public class LiveReservation {
    private String ret;

    public String getRet() {
        return ret;
    }
}
