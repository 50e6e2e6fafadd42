/*
 * Subclass of MyTextViewEx that passes each of the three standard view constructors straight to
 * its parent.
 */
package com.sytatia.genseelive.room;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.gensee.view.MyTextViewEx;

public class CustomTextView extends MyTextViewEx {
    public CustomTextView(Context context) {
        super(context);
    }

    /**
     * Android uses this two-argument form when it inflates the view from an XML layout.
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateDrawable(Drawable drawable) {
    }
}
