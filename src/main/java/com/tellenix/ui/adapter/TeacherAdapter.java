/*
 * Shows teachers as rows of avatar, name and introduction. Avatars are loaded with Picasso from
 * the base URL joined with each teacher's image path, and the default avatar drawable stands in
 * while loading, on error, or when the path is empty. Null constructor arguments become an empty
 * base URL and an empty list, so the adapter can be built from absent data.
 */
package com.tellenix.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tellenix.bean.VideoDetail;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 名师列表: 头像(baseUrl+图片地址),姓名,介绍
 */
public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.TeacherHolder> {

    private final String baseUrl;
    private final List<VideoDetail.Teacher> teachers;

    public TeacherAdapter(String baseUrl, ArrayList<VideoDetail.Teacher> teachers) {
        this.baseUrl = baseUrl == null ? "" : baseUrl;
        // With a null list the adapter shows zero rows instead of failing on size.
        this.teachers = teachers == null ? new ArrayList<VideoDetail.Teacher>() : teachers;
    }

    @Override
    public TeacherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeacherHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher, parent, false));
    }

    @Override
    public void onBindViewHolder(TeacherHolder holder, int position) {
        VideoDetail.Teacher teacher = teachers.get(position);
        holder.name.setText(teacher.getName());
        holder.intro.setText(teacher.getInfo());
        if (!TextUtils.isEmpty(teacher.getImg())) {
            // The two strings are joined as they are with no separator added, so the base URL must
            // end where the image path begins.
            Picasso.with(holder.itemView.getContext()).load(baseUrl + teacher.getImg())
                    .placeholder(R.drawable.ui_bg_avatar).error(R.drawable.ui_bg_avatar).into(holder.avatar);
        } else {
            // Setting the default image here matters for recycled rows, which would otherwise keep
            // the previous teacher's avatar.
            holder.avatar.setImageResource(R.drawable.ui_bg_avatar);
        }
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    static class TeacherHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView intro;

        TeacherHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            intro = (TextView) itemView.findViewById(R.id.tv_intro);
        }
    }
}
