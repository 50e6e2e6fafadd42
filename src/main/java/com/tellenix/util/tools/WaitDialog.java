/*
 * Wraps one ProgressDialog per instance. show can be called again to change the message of a
 * dialog that is already open, without opening it a second time.
 */
package com.tellenix.util.tools;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning wait dialog with a message, which the user cannot cancel.
 */
public class WaitDialog {
    private final ProgressDialog dialog;

    public WaitDialog(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
    }

    public void show(String message) {
        dialog.setMessage(message);
        // The isShowing checks here and in dismiss mean that repeated show or dismiss calls do
        // nothing extra.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void showMessage(String message) {
        show(message);
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
