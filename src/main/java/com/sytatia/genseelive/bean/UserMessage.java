/*
 * Extends the chat PublicMessage with three extra fields, role, userInfo and count, which are set
 * and read only through plain accessors.
 */
package com.sytatia.genseelive.bean;

import com.gensee.chat.msg.PublicMessage;
import com.gensee.routine.UserInfo;

/**
 * @Description UserMessage
 */

public class UserMessage extends PublicMessage {
    private int role;
    private UserInfo userInfo;
    /**
     * Stays 0 until setCount is called.
     */
    private int count;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public int getRole() {
        return role;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

}
