package com.tellenix.ui.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sytatia.escode.R;
import com.tellenix.util.PrefsUtil;

/**
 * 指出课程地图入口的提示,只显示一次
 */
public class RemindCourseMapDialog extends BaseRemindDialog {

    public static RemindCourseMapDialog create(View anchor) {
        RemindCourseMapDialog fragment = new RemindCourseMapDialog();
        fragment.setArguments(captureViewArgs(anchor));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PrefsUtil.putBoolean("remind_coursemap_dialog_has_show1", true);
        View view = inflater.inflate(R.layout.dialog_remind_course_map, null);
        Bundle args = getArguments();
        int[] location = args.getIntArray("DATA1");
        ImageView anchor = (ImageView) view.findViewById(R.id.iv_anchor);
        anchor.setImageBitmap((Bitmap) args.getParcelable("DATA3"));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) anchor.getLayoutParams();
        params.leftMargin = location[0];
        params.topMargin = location[1];
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
