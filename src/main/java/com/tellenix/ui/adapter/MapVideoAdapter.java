/*
 * Lists the chapters of one map video detail as padded full-width text rows, each showing the
 * chapter name and its video count through a string resource. Tapping a row hands the detail and
 * that chapter back to the owning MapActivity through openChapter. The row count follows
 * detail.getChapters(), and a null chapter list gives zero rows.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellenix.bean.ClassMapBean;
import com.tellenix.ui.activity.MapActivity;
import com.sytatia.escode.R;

/**
 * 班级地图一门课程的章节, 点击打开该章节的课程页
 */
public class MapVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ClassMapBean.MapVideoDetail detail;
    private final MapActivity activity;

    public MapVideoAdapter(ClassMapBean.MapVideoDetail detail, MapActivity activity) {
        this.detail = detail;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Converts 12 density-independent pixels to pixels; at density 2.0 this gives 24 pixels of
        // padding on every side.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ClassMapBean.MapVideoDetail.ChapterBean chapter = detail.getChapters().get(position);
        ((TextView) holder.itemView).setText(activity.getString(R.string.class_map_chapter, chapter.getCharpterName(), chapter.getVideoCount()));
        // The listener is set again on every bind because rows are recycled; it captures this
        // position's chapter, so a reused view opens the chapter it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openChapter(detail, chapter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.getChapters() == null ? 0 : detail.getChapters().size();
    }
}
