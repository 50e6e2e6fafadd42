/*
 * Builds the video home pager: one page per vip from the bean, then a single course page when
 * related courses exist. setData copies both lists and keeps the bean for its base path. Pages are
 * built directly as a scroll view around a vertical list: vip pages list their catalogs as
 * tappable text rows, and the last page stacks one NormalVideoFgtViewHolder2 per course.
 */
package com.tellenix.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenix.bean.PricesBean;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.ui.activity.VideoCourseActivity;
import com.tellenix.ui.viewholder.NormalVideoFgtViewHolder2;
import com.tellenix.util.ListUtils;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频首页的分页: 每门已购课程一页(其单元, 点击进入听课), 其余课程一页(点击进入课程购买页)
 */
public class VideoPagerAdapter extends PagerAdapter {

    /**
     * Null until setData; before that both lists are empty and getCount is 0, so no page reads it.
     */
    private VideoHomePageBean bean;
    private final List<VideoHomePageBean.VipsBean> vips = new ArrayList<>();
    private final List<PricesBean> courses = new ArrayList<>();

    public void setData(VideoHomePageBean bean) {
        this.bean = bean;
        vips.clear();
        courses.clear();
        if (!ListUtils.isEmpty(bean.getVips())) {
            vips.addAll(bean.getVips());
        }
        if (!ListUtils.isEmpty(bean.getRelativedCourses())) {
            courses.addAll(bean.getRelativedCourses());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 2 vips and any related courses the count is 3 and position 2 is the course page;
        // with no related courses it is 2.
        return vips.size() + (courses.isEmpty() ? 0 : 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Vip pages take the course name from their price; the extra page is titled 选课.
        return position < vips.size() ? vips.get(position).getPrice().getName() : "选课";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NestedScrollView scrollView = new NestedScrollView(container.getContext());
        LinearLayout list = new LinearLayout(container.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        if (position < vips.size()) {
            addCatalogs(list, vips.get(position));
        } else {
            for (PricesBean price : courses) {
                NormalVideoFgtViewHolder2 holder = NormalVideoFgtViewHolder2.create(list);
                holder.setData(price, bean.getBasepath());
                holder.bind();
                list.addView(holder.itemView);
            }
        }
        container.addView(scrollView);
        return scrollView;
    }

    private void addCatalogs(LinearLayout list, final VideoHomePageBean.VipsBean vip) {
        if (ListUtils.isEmpty(vip.getCatalogs())) {
            return;
        }
        for (VideoHomePageBean.VipsBean.CatalogsBean catalog : vip.getCatalogs()) {
            TextView row = new TextView(list.getContext());
            int padding = (int) (12 * list.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            String text = catalog.getName();
            // When a last-played video is known, its title is added on a second line.
            if (catalog.getVideoPlayInfoBean() != null) {
                text += "\n" + list.getContext().getString(R.string.video_last_play, catalog.getVideoPlayInfoBean().getTitle());
            }
            row.setText(text);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every catalog row of a vip opens the same course, by the vip price's id and
                    // not by the catalog.
                    VideoCourseActivity.start(v.getContext(), String.valueOf(vip.getPrice().getId()));
                }
            });
            list.addView(row);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // so pages built from old data are not kept.
        return POSITION_NONE;
    }
}
