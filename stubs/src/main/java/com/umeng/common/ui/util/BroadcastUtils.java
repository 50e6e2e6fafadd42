// Stand-in for the Umeng community UI kit (com.umeng.common.ui.util.BroadcastUtils): tells the
// app's community screens, by a broadcast inside the app's package, that the user logged out.
package com.umeng.common.ui.util;

import android.content.Context;
import android.content.Intent;

public class BroadcastUtils {
    public static final String ACTION_USER_LOGOUT = "com.umeng.comm.action.USER_LOGOUT";

    public static void sendUserLogoutBroadcast(Context context) {
        Intent intent = new Intent(ACTION_USER_LOGOUT);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
