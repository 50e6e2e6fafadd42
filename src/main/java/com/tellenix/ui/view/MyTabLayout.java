/*
 * TabLayout that can reset each tab's side margins by reaching its private tab strip through
 * reflection.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

/**
 * 可设置指示条左右边距的TabLayout
 */
public class MyTabLayout extends TabLayout {

    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置每个Tab(及其指示条)的左右边距
     *
     * @param leftDip  左边距,单位dp
     * @param rightDip 右边距,单位dp
     */
    public void setIndicatorMargin(int leftDip, int rightDip) throws NoSuchFieldException, IllegalAccessException {
        // Looks up a private TabLayout field by name; if the library has no such field,
        // NoSuchFieldException reaches the caller. Only tabs already added are changed, so call
        // this after adding tabs.
        Field stripField = TabLayout.class.getDeclaredField("slidingTabIndicator");
        stripField.setAccessible(true);
        LinearLayout strip = (LinearLayout) stripField.get(this);
        // The cast truncates; e.g. 10dp at density 1.5 gives 15 pixels, 3dp at 1.5 gives 4.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, getResources().getDisplayMetrics());
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the strip.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }
}
