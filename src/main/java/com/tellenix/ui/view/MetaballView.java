/*
 * A ProgressBar with no behavior of its own; both constructors pass straight through.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 载入中的动画
 */
public class MetaballView extends ProgressBar {

    public MetaballView(Context context) {
        super(context);
    }

    public MetaballView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
