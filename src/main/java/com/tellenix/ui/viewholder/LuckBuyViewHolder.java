/*
 * Holder for a single text row built in code rather than inflated. create gives the row 12 dp of
 * padding on each side, and bind fills in the entry text from a string resource.
 */
package com.tellenix.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytatia.escode.R;

/**
 * 视频首页顶部的一元购入口
 */
public class LuckBuyViewHolder extends RecyclerView.ViewHolder {

    private LuckBuyViewHolder(View itemView) {
        super(itemView);
    }

    public static LuckBuyViewHolder create(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        // Converts dp to px by hand; at density 3.0 this is 36 px.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return new LuckBuyViewHolder(view);
    }

    public void bind() {
        ((TextView) itemView).setText(R.string.luck_buy);
    }
}
