/*
 * Holder for list items: it inflates its layout once at construction and stores itself as the
 * view's tag, so code holding only the view can get the holder back through getTag.
 */
package com.tellenix.ui.viewholder;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 列表条目: 构造时载入getLayoutId()的布局, refreshView按数据刷新
 */
public abstract class BaseItemHolder {
    protected Context context;
    private final View view;

    public BaseItemHolder(Context context) {
        this.context = context;
        // getLayoutId runs inside the superclass constructor, before subclass fields are
        // initialized, so implementations must not depend on instance fields.
        view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        view.setTag(this);
    }

    public View getView() {
        return view;
    }

    public abstract void refreshView();

    @LayoutRes
    public abstract int getLayoutId();
}
