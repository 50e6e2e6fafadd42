/*
 * Shows course prices as rows of cover image, name and price in yuan, in one of two modes fixed at
 * construction. In upgrade mode the shown price is the relation course price and a tap opens the
 * course shop guide with the whole price object; in relative mode the plain price is shown and a
 * tap opens the guide by course id. After either start, an optional ItemClickListener is told the
 * tapped item, its position and the mode.
 */
package com.tellenix.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tellenix.bean.PricesBean;
import com.tellenix.ui.activity.CourseShopGuideActivity;
import com.tellenix.ui.listener.ItemClickListener;
import com.sytatia.escode.R;

import java.util.List;

/**
 * 课程价格横向列表。类型1为升级课程(按升级差价购买),类型2为相关课程。点击打开课程购买页面
 */
public class PricesAdapter extends RecyclerView.Adapter<PricesAdapter.PriceHolder> {

    public static final int TYPE_UPGRADE = 1;
    public static final int TYPE_RELATIVE = 2;

    private final String baseUrl;
    private final int type;
    private final List<PricesBean> prices;
    private ItemClickListener itemClickListener;

    public PricesAdapter(String baseUrl, int type, List<PricesBean> prices) {
        // A null base URL becomes an empty string so cover addresses are built from the image path
        // alone instead of starting with the text null.
        this.baseUrl = baseUrl == null ? "" : baseUrl;
        this.type = type;
        this.prices = prices;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public PriceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PriceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_price, parent, false));
    }

    @Override
    public void onBindViewHolder(PriceHolder holder, final int position) {
        final PricesBean price = prices.get(position);
        final Context context = holder.itemView.getContext();
        holder.name.setText(price.getName());
        float pay = type == TYPE_UPGRADE ? price.getRelationCoursePrice() : price.getPrice();
        // Whole amounts drop the decimal part: 199.0 prints as 199 while 199.5 stays 199.5,
        // because the float is compared with its long truncation.
        holder.price.setText(context.getString(R.string.price_yuan, pay == (long) pay ? String.valueOf((long) pay) : String.valueOf(pay)));
        // Loading is skipped for an empty image path; otherwise Picasso loads baseUrl plus the
        // path into the cover, showing the cover color until it arrives.
        if (!TextUtils.isEmpty(price.getAdpic())) {
            Picasso.with(context).load(baseUrl + price.getAdpic()).placeholder(R.color.ui_cover).into(holder.cover);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == TYPE_UPGRADE) {
                    CourseShopGuideActivity.startWithPrice(context, baseUrl, price);
                } else {
                    CourseShopGuideActivity.start(context, String.valueOf(price.getId()));
                }
                if (itemClickListener != null) {
                    // Runs after the screen has been started, so a listener cannot stop the
                    // navigation.
                    itemClickListener.onItemClicked(price, position, type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return prices == null ? 0 : prices.size();
    }

    static class PriceHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView price;

        PriceHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
