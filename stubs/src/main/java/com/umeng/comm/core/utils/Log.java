// Stand-in for the Umeng community SDK (com.umeng.comm.core.utils.Log): the SDK's logger, writing
// to the Android log.
package com.umeng.comm.core.utils;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
