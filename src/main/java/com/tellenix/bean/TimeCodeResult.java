/*
 * Reply to an upload of play records; code and time both stay strings and are not parsed here.
 */
package com.tellenix.bean;

/**
 * 上传播放记录的结果：code "1" 成功，time 为服务器时间戳
 */
public class TimeCodeResult {
    private String code;
    private String time;

    public String getCode() {
        return code;
    }

    public String getTime() {
        return time;
    }
}
