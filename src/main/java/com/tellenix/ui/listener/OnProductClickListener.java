/*
 * Tap and long-tap callbacks carrying an item, its parent position and position.
 */
package com.tellenix.ui.listener;

/**
 * 科目列表的点击监听
 */
public interface OnProductClickListener<T> {

    boolean onProductLongClick(T item, int parentPosition, int position);

    void onProductClick(T item, int parentPosition, int position);
}
