// Stand-in for the Umeng community SDK (com.umeng.comm.core.login.Loginable): the host app's own
// login, which the community uses (through LoginSDKManager) when it needs a signed-in user.
package com.umeng.comm.core.login;

import android.content.Context;

public interface Loginable {
    void login(Context context, LoginListener listener);
}
