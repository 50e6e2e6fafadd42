/*
 * Extends the Gensee document view with a switch that stops it from handling touches.
 */
package com.sytatia.genseelive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.gensee.view.GSDocViewGx;

/**
 * The document view; in the small window it takes no touches.
 */
public class MyDocView extends GSDocViewGx {
    private boolean touchForbidden;

    public MyDocView(Context context) {
        super(context);
    }

    public MyDocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchforbidden(boolean touchForbidden) {
        this.touchForbidden = touchForbidden;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While forbidden, the event is reported as not handled and never reaches the base class's
        // touch handling.
        return !touchForbidden && super.onTouchEvent(event);
    }
}
