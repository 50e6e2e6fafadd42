/*
 * Supplies the current user's numeric id and name.
 */
package com.oblelio.cvplayer.interfaces;

public interface IObtainUserInfo {
    long getUserId();

    String getUserName();
}
