/*
 * Tab-page base that calls onLoadData each time its view is created, onRefreshData whenever the
 * page becomes visible, and onReleaseData when it is hidden through show/hide transactions.
 */
package com.tellenix.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * 主页标签页基类: 视图创建后载入一次数据, 每次显示时刷新, 隐藏时释放
 */
public abstract class BaseFragment2 extends BaseFragment {

    /**
     * Holds the same context as the inherited context field, under a second name.
     */
    protected Context mContext;

    protected abstract void onLoadData();

    protected abstract void onRefreshData();

    protected abstract void onReleaseData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onLoadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment resumed while hidden is skipped here; it refreshes later through
        // onHiddenChanged(false).
        if (!isHidden()) {
            onRefreshData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onReleaseData();
        } else {
            onRefreshData();
        }
    }
}
