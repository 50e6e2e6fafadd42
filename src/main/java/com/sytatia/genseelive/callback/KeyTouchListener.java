/*
 * Contract for receiving key presses with their key codes, and touch motion events.
 */
package com.sytatia.genseelive.callback;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * <p>
 * 实现此接口的类可以：
 * 获取到用户的操作
 */

public interface KeyTouchListener {
    public void onKeyEvent(int keyCode, KeyEvent keyEvent);

    public void onTouchEvent(MotionEvent event);
}
