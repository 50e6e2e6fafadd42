/*
 * Answers three connectivity questions: whether any network is usable (passed on to GenseeUtil),
 * whether Wi-Fi is connected, and whether the active connection is mobile data, the last two read
 * from the system ConnectivityManager.
 */
package com.tellenix.video.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sytatia.genseelive.util.GenseeUtil;

/**
 * 网络状态
 */
public class NetworkUtil {

    /**
     * 有可用的网络
     */
    public static boolean isNetworkAvailable(Context context) {
        return GenseeUtil.isNetworkAvailable(context);
    }

    /**
     * wifi 已连接
     */
    public static boolean isWifiDataEnable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A device with no Wi-Fi gives a null NetworkInfo here, which counts as not connected.
        return wifiInfo != null && wifiInfo.isConnected();
    }

    /**
     * 当前使用的是数据流量
     */
    public static boolean isMobileDataEnable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = manager.getActiveNetworkInfo();
        // Only the active network is checked, so while Wi-Fi is the active network this returns
        // false even if mobile data is also up.
        return activeInfo != null && activeInfo.isConnected() && activeInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
