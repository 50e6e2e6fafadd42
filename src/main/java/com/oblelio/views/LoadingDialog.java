/*
 * A titleless dialog whose content is built in code: a horizontal row with a ProgressBar and a
 * message TextView, padded by 16 dp. The static show methods build and display it in one call and
 * return it, so the caller can later dismiss it or change the text through setMessage.
 */
package com.oblelio.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a message, shown while work runs.
 */
public class LoadingDialog extends Dialog {
    private final TextView mTvMessage;

    public LoadingDialog(Context context) {
        this(context, "加载中...");
    }

    public LoadingDialog(Context context, CharSequence message) {
        super(context);
        // Must come before setContentView, because the window rejects feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside doesn't close it, though the back key still can.
        setCanceledOnTouchOutside(false);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16 dp to pixels; at density 2.0 it is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        mTvMessage = new TextView(context);
        // Left padding only, to space the text from the spinner.
        mTvMessage.setPadding(padding, 0, 0, 0);
        content.addView(mTvMessage);
        setContentView(content);
        setMessage(message);
    }

    public void setMessage(CharSequence message) {
        mTvMessage.setText(message);
    }

    public static LoadingDialog show(Context context) {
        return show(context, "加载中...");
    }

    public static LoadingDialog show(Context context, CharSequence message) {
        LoadingDialog dialog = new LoadingDialog(context, message);
        dialog.show();
        return dialog;
    }
}
