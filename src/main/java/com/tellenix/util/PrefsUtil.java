/*
 * Reads and writes the app's default SharedPreferences through static calls that share one static
 * Application field. init stores that Application. A call that passes a Context also stores the
 * Context's Application if none was stored yet, so the Context-free calls work after it. All
 * writes use apply, which returns before the change reaches disk.
 */
package com.tellenix.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences file. The calls with and without a Context use the same file.
 */
public class PrefsUtil {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    /**
     * The Application handed to init, for the other utilities that need a Context.
     */
    public static Context getContext() {
        return application;
    }

    private static SharedPreferences prefs(Context context) {
        // A Context-free call (prefs(null)) needs either init or an earlier call with a Context to
        // have stored the Application first; otherwise null is passed on.
        if (context != null && application == null) {
            application = (Application) context.getApplicationContext();
        }
        // Both kinds of call go through an application context, so they reach the same preferences
        // file whatever Context the caller holds.
        return PreferenceManager.getDefaultSharedPreferences(context != null ? context.getApplicationContext() : application);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs(null).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(null, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs(null).getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs(null).edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getString(null, key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(String key, String value) {
        putString(null, key, value);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
