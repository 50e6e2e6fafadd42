// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): page-session
// statistics. It logs the sessions it is told of (in debug mode) and sends nothing anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void onResume(Context context) {
        if (debug) {
            Log.d(TAG, "session resumed: " + context.getClass().getName());
        }
    }

    public static void onPause(Context context) {
        if (debug) {
            Log.d(TAG, "session paused: " + context.getClass().getName());
        }
    }

    /** Called right before the process is killed; there is nothing unsaved to write. */
    public static void onKillProcess(Context context) {
        if (debug) {
            Log.d(TAG, "process ends");
        }
    }

    /** A custom event with its parameters (StatisticsUtils.onEvent). */
    public static void onEvent(Context context, String eventId, java.util.Map<String, String> params) {
        if (debug) {
            Log.d(TAG, "event " + eventId + " " + params);
        }
    }
}
