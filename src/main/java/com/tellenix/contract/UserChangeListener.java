/*
 * Receives login, logout, icon and profile changes; every event except logout carries a UserInfo.
 */
package com.tellenix.contract;

import com.tellenix.global.UserInfo;

/**
 * 用户状态改变的监听
 */
public interface UserChangeListener {
    void onLogin(UserInfo userInfo);

    void onLogout();

    void onUserIconChanged(UserInfo userInfo);

    void onUserInfoUpdated(UserInfo userInfo);
}
