package com.tellenix.ui.listener;

/**
 * 列表项点击监听
 */
public interface ItemClickListener {

    /**
     * @param data     点击的数据
     * @param position 位置
     * @param type     列表类型
     */
    void onItemClicked(Object data, int position, int type);
}
