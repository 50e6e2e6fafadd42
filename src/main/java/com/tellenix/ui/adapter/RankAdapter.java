/*
 * Lists the topics of a rank, one row per topic, reusing the paper row layout and holder from
 * PaperOverAdapter. Each title is built from the 1-based rank and the topic's test ID. A tap opens
 * the topic screen on the whole question id string, starting at the tapped position under the rank
 * type currently held by PapersRankActivity.
 */
package com.tellenix.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.bean.doorbell.topic.NetRankTopicDoorBell;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.ui.activity.PapersRankActivity;

import java.util.List;

/**
 * 排行榜的题目, 按名次; 点击从这道题开始浏览整个榜单
 */
public class RankAdapter extends RecyclerView.Adapter<PaperOverAdapter.PaperHolder> {
    private final List<FavoriteTopicInfo> topics;
    /**
     * Passed whole to every NetRankTopicDoorBell; the row's position chooses where browsing
     * starts.
     */
    private final String questionIds;

    public RankAdapter(List<FavoriteTopicInfo> topics, String questionIds) {
        this.topics = topics;
        this.questionIds = questionIds;
    }

    @Override
    public PaperOverAdapter.PaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaperOverAdapter.PaperHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paper_over, parent, false));
    }

    @Override
    public void onBindViewHolder(PaperOverAdapter.PaperHolder holder, final int position) {
        // Position 0 shows as rank 1.
        holder.title.setText(holder.itemView.getContext().getString(R.string.rank_position, position + 1,
                topics.get(position).getTestID()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rank type is read from a static field at tap time, so it reflects the type
                // selected when the row is tapped, not when it was bound.
                Topic3Activity.start((Activity) v.getContext(), new NetRankTopicDoorBell(questionIds, position, 0,
                        PapersRankActivity.currentRankType));
            }
        });
    }

    @Override
    public int getItemCount() {
        return topics == null ? 0 : topics.size();
    }
}
