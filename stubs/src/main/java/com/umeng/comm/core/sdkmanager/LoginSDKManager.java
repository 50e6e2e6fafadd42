// Stand-in for the Umeng community SDK (com.umeng.comm.core.sdkmanager.LoginSDKManager): the community's
// login implementation in use.
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.login.Loginable;

public class LoginSDKManager extends SDKManager<Loginable> {
    private static final LoginSDKManager instance = new LoginSDKManager();

    public static LoginSDKManager getInstance() {
        return instance;
    }
}
