// Stand-in for the live-class SDK's chat input (com.gensee.view.ChatEditText): an EditText whose text may
// hold emoji keys (see SpanResource).
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.gensee.chat.gif.SpanResource;

public class ChatEditText extends EditText {
    public ChatEditText(Context context) {
        super(context);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getChatText() {
        return SpanResource.convertToSendText(getText().toString());
    }

    public String getRichText() {
        return SpanResource.convertToSendRichText(getText().toString());
    }

    /**
     * size is ignored in this stub; the key is inserted at the cursor as the fixed-size dot span
     * from SpanResource.
     */
    public void insertAvatar(String key, int size) {
        getText().insert(getSelectionStart(), SpanResource.convetToSpan(key, getContext()));
    }
}
