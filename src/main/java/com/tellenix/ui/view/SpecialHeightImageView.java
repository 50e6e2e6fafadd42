/*
 * Measures as usual, then swaps the height for the measured width times heightRatio whenever that
 * ratio is positive; setHeightRatio stores a new ratio and requests a layout pass so it takes
 * effect.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 高度为宽度乘以比例的图片
 */
public class SpecialHeightImageView extends AppCompatImageView {
    private float heightRatio;

    public SpecialHeightImageView(Context context) {
        super(context);
    }

    public SpecialHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ratio of zero (the default) or below keeps the superclass height. For example, width
        // 300 with ratio 0.75 gives height 225, and any fraction is truncated.
        if (heightRatio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * heightRatio));
        }
    }
}
