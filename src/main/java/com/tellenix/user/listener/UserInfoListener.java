/*
 * Each callback does nothing except onUserInfoUpdated, which forwards to onUserInfoChanged, so a
 * subclass may override either of the two names to hear info updates.
 */
package com.tellenix.user.listener;

import com.tellenix.contract.UserChangeListener;
import com.tellenix.global.UserInfo;

/**
 * 空实现的用户状态监听,子类按需覆写
 */
public class UserInfoListener implements UserChangeListener {

    @Override
    public void onLogin(UserInfo userInfo) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onUserIconChanged(UserInfo userInfo) {
    }

    @Override
    public void onUserInfoUpdated(UserInfo userInfo) {
        onUserInfoChanged(userInfo);
    }

    public void onUserInfoChanged(UserInfo userInfo) {
    }
}
