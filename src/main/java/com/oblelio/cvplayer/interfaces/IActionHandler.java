package com.oblelio.cvplayer.interfaces;

import android.os.Message;

public interface IActionHandler {
    /**
     * @return true when the action was handled
     */
    boolean handleMessage(Message msg);
}
