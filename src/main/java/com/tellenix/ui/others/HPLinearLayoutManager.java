/*
 * A LinearLayoutManager fixed to vertical orientation with items in normal, non-reversed order.
 */
package com.tellenix.ui.others;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 竖直方向的列表布局
 */
public class HPLinearLayoutManager extends LinearLayoutManager {

    public HPLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
