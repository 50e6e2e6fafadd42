/*
 * One usage interval: loginTime is fixed at construction, and logoutTime is set later and stays 0
 * until then.
 */
package com.tellenix.bean.eslog;

/**
 * 一次使用软件的时间段(毫秒)
 */
public class UserSoftUseTime {
    private final long loginTime;
    private long logoutTime;

    public UserSoftUseTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLogoutTime(long logoutTime) {
        this.logoutTime = logoutTime;
    }
}
