// Stand-in for the Umeng community SDK (com.umeng.comm.core.utils.DeviceUtils): device and app
// facts; getAppName gives the app's label from its manifest.
package com.umeng.comm.core.utils;

import android.content.Context;

public class DeviceUtils {
    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }
}
