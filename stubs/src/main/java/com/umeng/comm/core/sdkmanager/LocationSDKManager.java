// Stand-in for the Umeng community SDK (com.umeng.comm.core.sdkmanager.LocationSDKManager): the community's
// location implementation in use.
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.location.Locateable;

public class LocationSDKManager extends SDKManager<Locateable> {
    private static final LocationSDKManager instance = new LocationSDKManager();

    public static LocationSDKManager getInstance() {
        return instance;
    }
}
