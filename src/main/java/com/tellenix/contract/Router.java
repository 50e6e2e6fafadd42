/*
 * Opens pages by URI string, optionally with a Bundle of extras. register returns the Router, so
 * registrations can be chained, and each RouteHandler lists its paths and handles a Uri with
 * extras that may be null.
 */
package com.tellenix.contract;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * 按路径打开页面的路由
 */
public interface Router {

    void start(String uri, Context context);

    void start(String uri, Context context, Bundle extra);

    Router register(RouteHandler handler);

    void unregister(RouteHandler handler);

    /**
     * 处理一组路径
     */
    interface RouteHandler {
        List<String> getPaths();

        void handle(Context context, Uri uri, @Nullable Bundle extras);
    }
}
