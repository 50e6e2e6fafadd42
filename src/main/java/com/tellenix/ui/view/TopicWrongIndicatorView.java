/*
 * Shows a wrong-question status as a label and a text color, taken by the same index from two
 * parallel arrays, and can fade the view in.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 错题页顶部的错题状态: 0 新错题, 1 再次做错, 2 已掌握
 */
public class TopicWrongIndicatorView extends TextView {
    private static final String[] TEXTS = {"新错题", "再次做错", "已掌握"};
    private static final int[] COLORS = {0xFFF75266, 0xFFFF9800, 0xFF97C632};

    public TopicWrongIndicatorView(Context context) {
        super(context);
    }

    public TopicWrongIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param animate 状态改变时淡入
     */
    public void setWrongStatus(int status, boolean animate) {
        // Any status outside 0..2 falls back to index 0, so status 5 or -1 shows the first text
        // and color.
        int index = status < 0 || status >= TEXTS.length ? 0 : status;
        setText(TEXTS[index]);
        setTextColor(COLORS[index]);
        if (animate) {
            // Alpha is reset to 0 first, so the 300 ms fade always starts from fully transparent.
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
    }
}
