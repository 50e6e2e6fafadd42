package com.oblelio.cvplayer.interfaces;

public interface IOnBackPress {
    /**
     * @return true when the back press was consumed
     */
    boolean onBackPress();
}
