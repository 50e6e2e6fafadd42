package com.oblelio.cvplayer.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class PlayerToastUtil {

    /**
     * Without a context (no player view attached) the message is only logged.
     */
    public static void showToast(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            PlayerLog.w("PlayerToastUtil", "toast not shown: " + message);
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
