/*
 * Log entry for one viewed news item: infoId can only be written here, while logTime can be read
 * and written.
 */
package com.tellenix.bean.eslog;

/**
 * 用户浏览的一条资讯
 */
public class UserInfomation {
    private String infoId;
    private long logTime;

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public long getLogTime() {
        return logTime;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }
}
