/*
 * One eagerly created instance holds at most one ActivityCallback. Each setActivityCallback call
 * replaces the previous callback, and passing null clears it.
 */
package com.tellenix;

import android.app.Activity;

import java.util.Map;

/**
 * 页面发起的分享请求交给应用处理
 */
public class AppLifecycleCallbacks {
    private static final AppLifecycleCallbacks instance = new AppLifecycleCallbacks();
    private ActivityCallback activityCallback;

    public static AppLifecycleCallbacks getInstance() {
        return instance;
    }

    public void setActivityCallback(ActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    /**
     * Share hooks the app implements, each given the Activity involved.
     */
    public interface ActivityCallback {
        void onShareApp(Activity activity);

        void onShareResult(Activity activity, Map result);

        void onShareRequested(Activity activity);
    }
}
