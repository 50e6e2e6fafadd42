package com.tellenix.util;

import android.util.Log;

/**
 * Logs through android.util.Log. A tag is a String or a Class (its simple name); a message is any
 * object, and a Throwable is written with its stack trace. The many names are the callers' names
 * for the same few levels.
 */
public class Logger {

    public static void d(Object tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(Object tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void trace(Object tag, Object msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void i(Object tag, Object msg) {
        write(Log.INFO, tag, msg);
    }

    public static void info(Object tag, Object msg) {
        write(Log.INFO, tag, msg);
    }

    public static void log(Object tag, Object msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logInfo(Object tag, Object msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logForClass(Object tag, Object msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logWithClass(Object tag, Object msg) {
        write(Log.INFO, tag, msg);
    }

    public static void e(Object tag, Object msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void error(Object tag, Object msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void print(Object tag, Object msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void logError(Object tag, Object msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void logException(Object tag, Object msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void logTagException(Object tag, Object msg) {
        write(Log.ERROR, tag, msg);
    }

    private static void write(int priority, Object tag, Object msg) {
        String tagText = String.valueOf(tag);
        if (tag instanceof Class) {
            // An anonymous class has no simple name.
            Class<?> clazz = (Class<?>) tag;
            tagText = clazz.getSimpleName().isEmpty() ? clazz.getName() : clazz.getSimpleName();
        }
        String text = msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
        Log.println(priority, tagText, text);
    }
}
