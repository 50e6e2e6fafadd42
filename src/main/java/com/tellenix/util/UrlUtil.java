package com.tellenix.util;

import android.text.TextUtils;

public class UrlUtil {

    /**
     * True for an http or https url.
     */
    public static boolean isWebUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"));
    }
}
