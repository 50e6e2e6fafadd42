/*
 * Forwards a deep-link URI to the activity route table.
 */
package com.tellenix.business;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.tellenix.global.ActivityRepository;

/**
 * 把 everstar://产品?page=路由名&参数 交给路由表打开
 */
public class UriRouter {

    public static void route(Activity activity, Uri uri) {
        String page = uri.getQueryParameter("page");
        if (!TextUtils.isEmpty(page)) {
            // The key is the page value plus the whole encoded query, so page=a&x=1 gives
            // "a?page=a&x=1".
            ActivityRepository.getInstance().start(page + "?" + uri.getEncodedQuery(), activity);
        }
    }
}
