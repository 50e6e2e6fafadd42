// Stand-in for the Umeng community SDK (com.umeng.comm.core.impl.CommunityFactory): gives the one
// CommunitySDK of the process.
package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;

public class CommunityFactory {
    private static CommunitySDK sdk;

    public static synchronized CommunitySDK getCommSDK(Context context) {
        if (sdk == null) {
            sdk = new CommunitySDK(context);
        }
        return sdk;
    }
}
