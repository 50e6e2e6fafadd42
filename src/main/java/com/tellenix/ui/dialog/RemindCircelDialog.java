/*
 * Tip dialog placed over an anchor view that points to the circle entry. shouldShow allows it only
 * when the product enables the circle module and the shown flag is not yet set. The flag is set as
 * soon as the view is created, so the tip appears at most once.
 */
package com.tellenix.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytatia.escode.R;
import com.tellenix.global.AppProductManager;
import com.tellenix.util.PrefsUtil;

/**
 * 指出圈子入口的提示,只显示一次
 */
public class RemindCircelDialog extends BaseRemindDialog {

    private static final String HAS_SHOW_KEY = "remind_circel_dialog_has_show";

    /**
     * 圈子入口显示且还没提示过
     */
    public static boolean shouldShow() {
        // The product check comes first, so the preference is not read when the module is off.
        return AppProductManager.getCurrentProduct().isCircleModuelEnable()
                && !PrefsUtil.getBoolean(HAS_SHOW_KEY, false);
    }

    public static RemindCircelDialog newInstance(View anchor) {
        RemindCircelDialog fragment = new RemindCircelDialog();
        // The anchor is turned into fragment arguments by captureViewArgs, so the placement
        // survives recreation.
        fragment.setArguments(captureViewArgs(anchor));
        return fragment;
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The flag is saved before inflation, so even an immediately dismissed tip counts as
        // shown.
        PrefsUtil.putBoolean(HAS_SHOW_KEY, true);
        return inflateOverAnchor(inflater, R.layout.dialog_remind_circel);
    }
}
