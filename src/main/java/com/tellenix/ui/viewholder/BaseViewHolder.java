/*
 * Base RecyclerView holder that caches the item view's context. bindDataWithView forwards to
 * updateView, which is empty here, so subclasses override updateView to draw their data.
 */
package com.tellenix.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView行的基类: 保存上下文; updateView/bindDataWithView 是同一个"把数据画到视图上"的钩子
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    protected Context context;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    public Context getContext() {
        return context;
    }

    public void bindDataWithView() {
        updateView();
    }

    public void updateView() {
    }
}
