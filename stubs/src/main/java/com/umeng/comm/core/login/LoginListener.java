// Stand-in for the Umeng community SDK (com.umeng.comm.core.login.LoginListener): progress and
// result of a community login or logout.
package com.umeng.comm.core.login;

import com.umeng.comm.core.beans.CommUser;

public interface LoginListener {
    void onStart();

    void onComplete(int code, CommUser user);
}
