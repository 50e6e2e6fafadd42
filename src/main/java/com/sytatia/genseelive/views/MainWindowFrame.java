package com.sytatia.genseelive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The room's large window; holds the video or the document view.
 */
public class MainWindowFrame extends FrameLayout {
    public MainWindowFrame(Context context) {
        super(context);
    }

    public MainWindowFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
