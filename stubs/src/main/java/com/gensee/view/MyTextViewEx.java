// Stand-in for the live-class SDK's chat text view (com.gensee.view.MyTextViewEx): shows rich chat text
// with its emoji.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gensee.chat.gif.SpanResource;

public class MyTextViewEx extends TextView {
    public MyTextViewEx(Context context) {
        super(context);
    }

    public MyTextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRichText(String rich) {
        setText(SpanResource.convetRichToExpression(getContext(), rich, 0, null, null));
    }
}
