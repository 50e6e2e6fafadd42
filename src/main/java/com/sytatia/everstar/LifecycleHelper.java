/*
 * Receives the main activity's create, resume, pause, stop and destroy callbacks for modules;
 * every method body is empty.
 */
package com.sytatia.everstar;

import android.app.Activity;

/**
 * 主页面生命周期的模块钩子。本构建没有挂在上面的模块。
 */
public class LifecycleHelper {

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
