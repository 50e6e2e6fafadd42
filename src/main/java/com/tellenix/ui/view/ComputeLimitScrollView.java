/*
 * Scroll view whose measured height is capped at half the screen height, whatever the parent
 * allows.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 高度不超过屏幕高度一半的ScrollView,内容更多时滚动
 */
public class ComputeLimitScrollView extends ScrollView {

    public ComputeLimitScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int limit = getResources().getDisplayMetrics().heightPixels / 2;
        // AT_MOST lets shorter content wrap; e.g. a 1920-pixel-high screen caps the view at 960.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST));
    }
}
