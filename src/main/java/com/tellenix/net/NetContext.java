/*
 * Gives ApiService subclasses static access to the user, the current product and the application
 * context, looked up from their singletons on every call. It also turns relative share paths into
 * absolute links.
 */
package com.tellenix.net;

import android.content.Context;
import android.text.TextUtils;

import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiService;
import com.tellenix.net.api.ApiUrls;

/**
 * 用于Netapi增加context信息
 */

public class NetContext extends ApiService {

    protected static UserInfo getUserInfo() {
        return UserInfo.getInstance();
    }

    protected static AppProduct getAppProduct() {
        return AppProductManager.getCurrentProduct();
    }

    protected static String getUsername() {
        return getUserInfo().getUsername();
    }

    protected static String getTmDevice() {
        return getUserInfo().getTmDevice();
    }


    protected static String getProductType() {
        return getAppProduct().getProductType();
    }

    protected static Context getContext() {
        return EverStarApplication.getInstance();
    }

    /**
     * 分享链接：相对路径前加上网页服务器的地址
     */
    public static String buildShareUrl(String url) {
        // Null or empty input is returned as is, and so is anything starting with "http",
        // including "https".
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return url;
        }
        // Strips one leading slash, so "/a/b" and "a/b" both become WEB_URL + "a/b".
        return ApiUrls.WEB_URL + (url.startsWith("/") ? url.substring(1) : url);
    }

}
