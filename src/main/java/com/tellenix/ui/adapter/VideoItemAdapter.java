/*
 * Lists the videos of a chapter, copying items into its own list and marking at most one row as
 * selected by index. Full binds pass the item, its position, its selected state and the click
 * listener to VideoItemListViewHolder; a notify call carrying any payload instead rebinds only the
 * progress.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tellenix.bean.VideoDetail.VideoCategory.ChaptersBean.VideoItemBean;
import com.tellenix.ui.viewholder.VideoItemListViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节视频列表
 */
public class VideoItemAdapter extends RecyclerView.Adapter<VideoItemListViewHolder> {

    private final VideoItemListViewHolder.OnVideoClickListener listener;
    private final List<VideoItemBean> data = new ArrayList<>();
    private int selectedIndex = -1;

    public VideoItemAdapter(VideoItemListViewHolder.OnVideoClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the internal list; changes made through it need a notify call to show.
     */
    public List<VideoItemBean> getData() {
        return data;
    }

    public void setData(List<VideoItemBean> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void setSelectedIndex(Integer index) {
        // A null index clears the selection as -1, which no position matches.
        selectedIndex = index == null ? -1 : index;
        notifyDataSetChanged();
    }

    @Override
    public VideoItemListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return VideoItemListViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(VideoItemListViewHolder holder, int position) {
        holder.bind(data.get(position), position, position == selectedIndex, listener);
    }

    @Override
    public void onBindViewHolder(VideoItemListViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind; any payload, whatever it holds, leads to
        // bindProgress only.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.bindProgress(data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
