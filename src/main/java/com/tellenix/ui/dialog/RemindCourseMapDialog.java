/*
 * Tip dialog over an anchor that points to the course-map entry; creating its view sets the
 * remind_coursemap_dialog_has_show1 flag.
 */
package com.tellenix.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
        // This class only writes the flag; any check before showing has to happen in the caller.
        PrefsUtil.putBoolean("remind_coursemap_dialog_has_show1", true);
        return inflateOverAnchor(inflater, R.layout.dialog_remind_course_map);
    }
}
