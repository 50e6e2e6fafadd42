/*
 * Text view drawn at half opacity while pressed.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 按下时变淡的文字按钮
 */
public class PressAlphaTextView extends TextView {

    public PressAlphaTextView(Context context) {
        super(context);
    }

    public PressAlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on every drawable-state change, so the alpha follows both press and release.
        setAlpha(isPressed() ? 0.5f : 1f);
    }
}
