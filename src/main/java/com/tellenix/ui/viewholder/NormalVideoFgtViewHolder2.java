/*
 * Holder for one course row. create inflates the row layout, setData stores the bean and the image
 * base path, and bind draws the name, price and cover and installs the click handler. setData has
 * to be called before bind, because bind reads the stored bean.
 */
package com.tellenix.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sytatia.escode.R;
import com.tellenix.bean.PricesBean;
import com.tellenix.ui.activity.CourseShopGuideActivity;

/**
 * 一门课程: 封面、名称和价格, 点击打开课程购买页
 */
public class NormalVideoFgtViewHolder2 extends RecyclerView.ViewHolder {
    private final ImageView cover;
    private final TextView name;
    private final TextView price;
    private PricesBean pricesBean;
    private String basepath;

    private NormalVideoFgtViewHolder2(View itemView) {
        super(itemView);
        cover = (ImageView) itemView.findViewById(R.id.iv_course_cover);
        name = (TextView) itemView.findViewById(R.id.tv_course_name);
        price = (TextView) itemView.findViewById(R.id.tv_course_price);
    }

    public static NormalVideoFgtViewHolder2 create(ViewGroup parent) {
        // Passing the parent with attachToRoot false keeps the layout's own size parameters
        // without adding the view, since RecyclerView adds it later.
        return new NormalVideoFgtViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_normal_video_course, parent, false));
    }

    public void setData(PricesBean pricesBean, String basepath) {
        this.pricesBean = pricesBean;
        this.basepath = basepath;
    }

    public void bind() {
        name.setText(pricesBean.getName());
        price.setText(itemView.getContext().getString(R.string.price_yuan, pricesBean.getPrice()));
        // The cover is loaded only when the bean has an image path. The URL is the base path
        // followed by that path, with a null base path treated as empty.
        if (!TextUtils.isEmpty(pricesBean.getAdpic())) {
            Picasso.with(itemView.getContext()).load((basepath == null ? "" : basepath) + pricesBean.getAdpic()).into(cover);
        }
        // The listener reads the pricesBean field when the click happens, so it opens the course
        // of whichever bean was last given to setData, with its id passed as a string.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseShopGuideActivity.start(v.getContext(), String.valueOf(pricesBean.getId()));
            }
        });
    }
}
