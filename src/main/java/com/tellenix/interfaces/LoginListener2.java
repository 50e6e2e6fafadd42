package com.tellenix.interfaces;

/**
 * Asked to log in with these credentials.
 */
public interface LoginListener2 {
    void login(String phone, String password);
}
