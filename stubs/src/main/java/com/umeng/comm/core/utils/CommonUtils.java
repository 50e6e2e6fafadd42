// Stand-in for the Umeng community SDK (com.umeng.comm.core.utils.CommonUtils): saves which push,
// location and login implementations the community uses (their class names, in the app's
// preferences), so a later process can tell what was configured.
package com.umeng.comm.core.utils;

import android.content.Context;

import com.umeng.comm.core.sdkmanager.LocationSDKManager;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.core.sdkmanager.PushSDKManager;

public class CommonUtils {
    public static void saveComponentImpl(Context context) {
        context.getSharedPreferences("umeng_comm_components", Context.MODE_PRIVATE).edit()
                .putString("push", className(PushSDKManager.getInstance().getCurrentSDK()))
                .putString("location", className(LocationSDKManager.getInstance().getCurrentSDK()))
                .putString("login", className(LoginSDKManager.getInstance().getCurrentSDK()))
                .apply();
    }

    private static String className(Object impl) {
        return impl == null ? null : impl.getClass().getName();
    }
}
