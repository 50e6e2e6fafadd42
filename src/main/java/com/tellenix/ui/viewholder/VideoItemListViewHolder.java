/*
 * Holder for one chapter video row. bind sets the title, its enabled state and the row's selected
 * state, fills in the status text through bindProgress, and reports clicks with the row index and
 * video id. bindProgress can also be called on its own to rewrite just the status line.
 */
package com.tellenix.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblelio.cvplayer.interfaces.ICVPlayerInfo;
import com.tellenix.bean.VideoDetail.VideoCategory.ChaptersBean.VideoItemBean;
import com.sytatia.escode.R;

/**
 * 章节视频列表的一行: 标题,观看进度,是否已下载,正在播放的一行高亮
 */
public class VideoItemListViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTvTitle;
    private final TextView mTvState;

    public VideoItemListViewHolder(View itemView) {
        super(itemView);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvState = (TextView) itemView.findViewById(R.id.tv_state);
    }

    public static VideoItemListViewHolder create(ViewGroup parent) {
        return new VideoItemListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false));
    }

    public void bind(final VideoItemBean item, final int index, boolean selected, final OnVideoClickListener listener) {
        mTvTitle.setText(item.getTitle());
        // Titles of items with the disabled role type are drawn as disabled; the row's click
        // handler is still installed.
        mTvTitle.setEnabled(item.getRoleType() != ICVPlayerInfo.ROLE_TYPE_DISABLE);
        itemView.setSelected(selected);
        bindProgress(item);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, clicks do nothing. index is captured at bind time, so a
                // row that changes position needs to be bound again.
                if (listener != null) {
                    listener.onVideoClickPlay(index, item.getVideoId());
                }
            }
        });
    }

    public void bindProgress(VideoItemBean item) {
        StringBuilder state = new StringBuilder();
        // Progress of 100 or more reads as finished, 1 to 99 as a percentage (45 gives 已看45%), and
        // 0 or less adds nothing.
        if (item.getProgress() >= 100) {
            state.append("已看完");
        } else if (item.getProgress() > 0) {
            state.append("已看").append(item.getProgress()).append('%');
        }
        if (item.getVideoDownloadInfo() != null) {
            // The two-space separator is added only when progress text already exists. Progress 45
            // with a download gives "已看45%  已下载", and progress 0 with a download gives "已下载".
            state.append(state.length() > 0 ? "  " : "").append("已下载");
        }
        mTvState.setText(state);
    }

    public interface OnVideoClickListener {
        void onVideoClickPlay(int videoIndex, String videoId);
    }
}
