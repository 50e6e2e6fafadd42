/*
 * Single-line text view that scrolls its text as a marquee without end.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 滚动显示幸运购动态的一行字
 */
public class LuckUserLiveView extends AppCompatTextView {

    public LuckUserLiveView(Context context) {
        super(context);
        init();
    }

    public LuckUserLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit; the marquee only runs while the view is selected.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * 重新开始滚动
     */
    public void refresh() {
        // Toggling selection off and on restarts the marquee from the beginning.
        setSelected(false);
        setSelected(true);
    }
}
