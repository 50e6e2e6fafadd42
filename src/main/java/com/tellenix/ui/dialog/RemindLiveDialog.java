/*
 * Tip dialog over an anchor that points to the live entry; creating its view sets the
 * remind_live_dialog_has_show flag.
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
 * 指出直播入口的提示,只显示一次
 */
public class RemindLiveDialog extends BaseRemindDialog {

    public static RemindLiveDialog newInstance(View anchor) {
        RemindLiveDialog fragment = new RemindLiveDialog();
        fragment.setArguments(captureViewArgs(anchor));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The flag is saved before inflation and is never read in this class.
        PrefsUtil.putBoolean("remind_live_dialog_has_show", true);
        return inflateOverAnchor(inflater, R.layout.dialog_remind_live);
    }
}
