/*
 * Drop-down settings menu for the topic screen. The constructor inflates the layout, points all
 * four items at this one click handler and hides redo unless it is enabled. show marks the
 * full-screen and night items as selected from the caller's current state, then anchors the popup
 * below a view. The menu never changes a mode itself: a click closes it and calls the listener
 * method that matches the item id, so the caller has to pass fresh states to show each time.
 */
package com.tellenix.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytatia.escode.R;

/**
 * 刷题界面右上角的设置菜单: 全屏、夜间、重做、纠错
 */
public class TopicSettingPopupWindow extends PopupWindow implements View.OnClickListener {
    private final OnSettingListener listener;
    private final TextView fullScreenView;
    private final TextView nightModeView;

    /**
     * @param redoEnabled 是否可以重做
     */
    public TopicSettingPopupWindow(Activity activity, boolean redoEnabled, OnSettingListener listener) {
        // The final true makes the popup focusable, so it takes key and touch focus while it is
        // open.
        super(View.inflate(activity, R.layout.popup_topic_setting, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.listener = listener;
        View content = getContentView();
        fullScreenView = (TextView) content.findViewById(R.id.tv_setting_fullscreen);
        nightModeView = (TextView) content.findViewById(R.id.tv_setting_night);
        View redoView = content.findViewById(R.id.tv_setting_redo);
        fullScreenView.setOnClickListener(this);
        nightModeView.setOnClickListener(this);
        redoView.setOnClickListener(this);
        redoView.setVisibility(redoEnabled ? View.VISIBLE : View.GONE);
        content.findViewById(R.id.tv_setting_feedback).setOnClickListener(this);
        // Outside-touchable together with a background drawable lets a tap outside the popup close
        // it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void show(View anchor, boolean fullScreen, boolean nightMode) {
        fullScreenView.setSelected(fullScreen);
        nightModeView.setSelected(nightMode);
        showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the dispatch, so the menu is already closed when any listener
        // method runs.
        dismiss();
        int id = v.getId();
        if (id == R.id.tv_setting_fullscreen) {
            listener.onFullScreenClicked();
        } else if (id == R.id.tv_setting_night) {
            listener.onNightModeClicked();
        } else if (id == R.id.tv_setting_redo) {
            listener.onRedoClicked();
        } else if (id == R.id.tv_setting_feedback) {
            listener.onFeedbackClicked();
        }
    }

    public interface OnSettingListener {
        void onFullScreenClicked();

        void onNightModeClicked();

        void onRedoClicked();

        void onFeedbackClicked();
    }
}
