/*
 * Sets its height to 16:9 of the offered width unless fullScreen is set; in full screen the
 * parent's height spec passes through unchanged.
 */
package com.sytatia.genseelive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the room's video area: 16:9 of its width in portrait, its whole parent in full screen.
 */
public class AutoHeightVideoViewContainer extends FrameLayout {
    private boolean fullScreen;

    public AutoHeightVideoViewContainer(Context context) {
        super(context);
    }

    public AutoHeightVideoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHeightVideoViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        // The flag is read only in onMeasure, so a new layout pass is needed for the change to
        // show.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!fullScreen) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // A 1080 px width gives 1080 * 9 / 16 = 607 px, because integer division truncates.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
