/*
 * Inflates a fixed reminder layout with no parent and returns it. newInstance attaches an empty
 * arguments bundle, and the class adds no state or click handling beyond its base class.
 */
package com.tellenix.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytatia.escode.R;

/**
 * 公开直播预约成功后，提醒用户的对话框
 */
public class PublicClassRemindDialog extends BaseDialogFragment {

    public static PublicClassRemindDialog newInstance() {

        Bundle args = new Bundle();

        PublicClassRemindDialog fragment = new PublicClassRemindDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_remind_public_class, null);
        return view;
    }
}
