/*
 * A text view with no behavior of its own; both constructors pass straight to the superclass.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 显示距考试天数的数字
 */
public class DayTimer extends AppCompatTextView {

    public DayTimer(Context context) {
        super(context);
    }

    public DayTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
