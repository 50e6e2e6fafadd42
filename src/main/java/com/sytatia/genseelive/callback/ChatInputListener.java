/*
 * Callbacks from the chat input popups for an input or send click, for the popup opening, and for
 * its closing with the current text.
 */
package com.sytatia.genseelive.callback;

import android.text.Editable;

import com.gensee.view.ChatEditText;

/**
 * <p>
 * 聊天输入框的回调
 */

public interface ChatInputListener {
    public void onInputClicked(ChatEditText editText);

    public void onDialogOpened();

    public void onDialogClosed(Editable edit);
}
