/*
 * Binds a list of named groups into PaperOverAdapter's holder and row layout. The title shows the
 * item's name, and the score field shows the text of the item's role type. A tap passes the item's
 * role and the item itself to the TopicRoleListener set through setOnRoleClickListener; taps are
 * ignored while no listener is set.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytatia.escode.R;
import com.tellenix.bean.NewRankingBean;
import com.tellenix.listener.TopicRoleListener;

import java.util.List;

/**
 * 排行榜的题组: 名称和权限; 点击交给 TopicRoleListener
 */
public class WrongListAdapter extends RecyclerView.Adapter<PaperOverAdapter.PaperHolder> {
    private final List<NewRankingBean.WrongListBean> rankList;
    private TopicRoleListener onRoleClickListener;

    public WrongListAdapter(List<NewRankingBean.WrongListBean> rankList) {
        this.rankList = rankList;
    }

    public void setOnRoleClickListener(TopicRoleListener onRoleClickListener) {
        this.onRoleClickListener = onRoleClickListener;
    }

    @Override
    public PaperOverAdapter.PaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but is not attached,
        // because RecyclerView attaches it itself.
        return new PaperOverAdapter.PaperHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paper_over, parent, false));
    }

    @Override
    public void onBindViewHolder(PaperOverAdapter.PaperHolder holder, int position) {
        final NewRankingBean.WrongListBean rankInfo = rankList.get(position);
        holder.title.setText(rankInfo.getName());
        // Each item needs a non-null role with a non-null type, because both are dereferenced
        // during binding.
        holder.score.setText(rankInfo.getRole().getTopicRoleType().getValueStr());
        // A listener is set on every bind so that the click always refers to the item currently
        // shown in this recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRoleClickListener != null) {
                    onRoleClickListener.onRoleClick(rankInfo.getRole(), rankInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }
}
