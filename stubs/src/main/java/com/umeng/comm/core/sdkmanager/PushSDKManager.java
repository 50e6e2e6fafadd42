// Stand-in for the Umeng community SDK (com.umeng.comm.core.sdkmanager.PushSDKManager): the community's
// push implementation in use.
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.push.Pushable;

public class PushSDKManager extends SDKManager<Pushable> {
    private static final PushSDKManager instance = new PushSDKManager();

    public static PushSDKManager getInstance() {
        return instance;
    }
}
