/*
 * Routes a URI string to a registered RouteHandler chosen by the URI's path. register files each
 * of a handler's paths under a trimmed, lower-cased key. start parses the URI, normalizes its path
 * the same way, and passes the context, the parsed Uri and the optional Bundle to the matching
 * handler. The map is shared through the getInstance singleton, and neither register nor start
 * locks it.
 */
package com.tellenix.global;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tellenix.contract.Router;
import com.tellenix.contract.Router.RouteHandler;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityRepository implements Router {
    public static final String TAG = "ActivityRepository";
    private static ActivityRepository instance;
    /**
     * Keys are paths after trim and toLowerCase, so "/Home " and "/home" are the same route.
     */
    private final Map<String, RouteHandler> routes = new HashMap<>();


    private ActivityRepository() {

    }

    /**
     * Created lazily; the null check is repeated inside the class lock so two racing first callers
     * still create one instance.
     */
    public static ActivityRepository getInstance() {
        if (instance == null) {
            synchronized (ActivityRepository.class) {
                if (instance == null) {
                    instance = new ActivityRepository();
                }
            }
        }
        return instance;
    }

    @Override
    public void start(String uri, Context context) {
        start(uri, context, null);
    }

    @Override
    public void start(String uri, Context context, Bundle extra) {
        if (TextUtils.isEmpty(uri)) {
            Log.e(TAG, "can't start activity with empty uri");
            return;
        }

        Uri uri2 = Uri.parse(uri);
        String path = uri2.getPath();
        // getPath is null for opaque URIs such as "mailto:x", so those never reach a handler.
        if (path == null) {
            Log.e(TAG, MessageFormat.format("can't  start activity  by {0} ,miss path", uri));
            return;
        }

        RouteHandler routeHandler = routes.get(path.trim().toLowerCase());

        if (routeHandler != null) {
            routeHandler.handle(context, uri2, extra);
        } else {
            Log.e(TAG, MessageFormat.format("can't  start activity  by {0} ,miss activity", uri));
        }
    }

    @Override
    public Router register(RouteHandler handler) {
        List<String> paths = handler.getPaths();
        if (paths != null && paths.size() > 0) {
            for (String path : paths) {
                // First pass: if any path is already in the map under its normalized key, the
                // whole handler is rejected before anything is stored. Null and empty paths are
                // skipped in both passes, and a null or empty list registers nothing.
                if (!TextUtils.isEmpty(path) && routes.containsKey(path.trim().toLowerCase())) {
                    throw new IllegalArgumentException(path + " has registered");
                }
            }
            for (String path : paths) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                // Paths already held by another handler are rejected above, before any put.
                RouteHandler existedHandler = routes.put(path.trim().toLowerCase(), handler);
                // A path listed twice by the same handler passes the first pass and is caught here
                // on its second put. This includes spellings that differ only in case or
                // surrounding spaces.
                if (existedHandler != null) {
                    throw new IllegalArgumentException(path + " has registered");
                }
            }
        }
        return this;
    }

    @Override
    public void unregister(RouteHandler handler) {
    }


}
