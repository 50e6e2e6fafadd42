package com.sytatia.genseelive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The room's small window over the large one; holds the video or the document view.
 */
public class SmallWindowFrame extends FrameLayout {
    public SmallWindowFrame(Context context) {
        super(context);
    }

    public SmallWindowFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
