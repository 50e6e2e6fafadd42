/*
 * Static wrappers over android.util.Log at the debug, warning and error levels; the Throwable
 * overload logs the throwable's message together with its stack trace.
 */
package com.oblelio.cvplayer.util;

import android.util.Log;

public class PlayerLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, throwable.getMessage(), throwable);
    }
}
