/*
 * Binds news search results into rows inflated from a search item layout, showing each item's
 * title and its comment count. A tap starts the news detail screen with a door bell object built
 * from the tapped item and the base path given at construction. NewsHolder looks up the two text
 * views once per created row, so binding only sets text.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.bean.NewsFgtBean;
import com.tellenix.bean.doorbell.NewsDetailDoorBell;
import com.tellenix.ui.activity.NewsDetailActivity;

import java.util.List;

/**
 * 资讯搜索结果: 标题和评论数, 点击打开资讯详情
 */
public class NewsSearchAdapter extends RecyclerView.Adapter<NewsSearchAdapter.NewsHolder> {
    private final List<NewsFgtBean.NewsItemBean> items;
    /**
     * Passed unchanged into every NewsDetailDoorBell opened from a row.
     */
    private final String basepath;

    public NewsSearchAdapter(List<NewsFgtBean.NewsItemBean> items, String basepath) {
        this.items = items;
        this.basepath = basepath;
    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_search, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsHolder holder, int position) {
        final NewsFgtBean.NewsItemBean item = items.get(position);
        holder.title.setText(item.getTitle());
        // The count is turned into a String first, because TextView.setText with a bare int reads
        // it as a string resource id.
        holder.comments.setText(String.valueOf(item.getComments()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsDetailActivity.start(v.getContext(), new NewsDetailDoorBell(item, basepath));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class NewsHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView comments;

        NewsHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_news_title);
            comments = (TextView) itemView.findViewById(R.id.tv_news_comments);
        }
    }
}
