// Stand-in for the Umeng community SDK (com.umeng.comm.core.sdkmanager.SDKManager): holds the
// implementations added for one component and the one in use (the last added).
package com.umeng.comm.core.sdkmanager;

import java.util.ArrayList;
import java.util.List;

public class SDKManager<T> {
    private final List<T> impls = new ArrayList<>();
    private T current;

    public synchronized void addAndUse(T impl) {
        if (!impls.contains(impl)) {
            impls.add(impl);
        }
        current = impl;
    }

    public synchronized T getCurrentSDK() {
        return current;
    }
}
