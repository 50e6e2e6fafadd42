/*
 * Shows an exam schedule, one row per entry with its name and time. The entries are taken from the
 * TestInfoBean once at construction and a null list becomes an empty one, so a list set on the
 * bean afterwards is not picked up.
 */
package com.tellenix.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.bean.TestInfoBean;

import java.util.Collections;
import java.util.List;

/**
 * 考试日程: 每项的名称和时间
 */
public class TestInfoAdapter extends RecyclerView.Adapter<TestInfoAdapter.InfoHolder> {
    private final List<TestInfoBean.ListBean> items;
    /**
     * Used to inflate rows in place of the parent's context, so row styling follows this context.
     */
    private final Context context;

    public TestInfoAdapter(TestInfoBean bean, Context context) {
        this.items = bean.getList() == null ? Collections.<TestInfoBean.ListBean>emptyList() : bean.getList();
        this.context = context;
    }

    @Override
    public InfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InfoHolder(LayoutInflater.from(context).inflate(R.layout.item_test_info, parent, false));
    }

    @Override
    public void onBindViewHolder(InfoHolder holder, int position) {
        holder.name.setText(items.get(position).getName());
        holder.time.setText(items.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the two text views once when the row is created so binding only sets text.
     */
    static class InfoHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;

        InfoHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_test_info_name);
            time = (TextView) itemView.findViewById(R.id.tv_test_info_time);
        }
    }
}
