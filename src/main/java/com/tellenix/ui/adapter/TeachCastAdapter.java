/*
 * Shows live class schedule rows by handing each item, with a base path and a share user name
 * fixed at construction, to a TeachCastList2ItemViewHolder. The holder is made by its own factory
 * method and does all the view work.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tellenix.bean.TeachCastListBean;
import com.tellenix.ui.viewholder.TeachCastList2ItemViewHolder;

import java.util.List;

/**
 * 直播课表的行
 */
public class TeachCastAdapter extends RecyclerView.Adapter<TeachCastList2ItemViewHolder> {
    private final String basePath;
    private final List<TeachCastListBean.TeachCastItemBean> items;
    private final String shareUserName;

    public TeachCastAdapter(String basePath, List<TeachCastListBean.TeachCastItemBean> items, String shareUserName) {
        this.basePath = basePath;
        this.items = items;
        this.shareUserName = shareUserName;
    }

    @Override
    public TeachCastList2ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TeachCastList2ItemViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(TeachCastList2ItemViewHolder holder, int position) {
        // Runs on every bind, so a recycled holder receives the new item before bindDataWithView
        // is called.
        holder.setData(basePath, items.get(position), shareUserName);
        holder.bindDataWithView();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
