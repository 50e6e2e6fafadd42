/*
 * Passes every touch this layout receives to a GestureDetector, which turns a single tap into a
 * call to the listener's onTap, and then reports each ACTION_UP to onActionUp. The listener is
 * optional, and both callbacks are skipped while it is null.
 */
package com.sytatia.genseelive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The video area: reports a single tap and the end of every touch that no child took.
 */
public class TouchListenerRelativeLayout extends RelativeLayout {

    public interface TouchListener {
        void onActionUp(MotionEvent event);

        boolean onTap(MotionEvent event);
    }

    private TouchListener touchListener;
    private final GestureDetector detector;

    public TouchListenerRelativeLayout(Context context) {
        this(context, null);
    }

    public TouchListenerRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchListenerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The detector is built in the three-argument constructor, which the other two reach
        // through this(...), so it exists whichever constructor inflation uses.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return touchListener != null && touchListener.onTap(e);
            }
        });
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs before the UP check, so on the up event of a tap onTap fires before
        // onActionUp.
        detector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && touchListener != null) {
            touchListener.onActionUp(event);
        }
        // Returning true claims the touch, so the later MOVE and UP events of the same gesture
        // reach this view and the detector sees the whole tap.
        return true;
    }
}
