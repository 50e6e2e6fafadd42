/*
 * Holds a Builder that adds nothing to AlertDialog.Builder and only passes the context through.
 */
package com.tellenix.ui.others;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * 应用样式的提示对话框
 */
public class CustomDialog {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
