// Stand-in for the Umeng analytics SDK (com.umeng.analytics.AnalyticsConfig): holds the app key
// and channel that statistics are filed under. No statistics leave the device.
package com.umeng.analytics;

public class AnalyticsConfig {
    private static String appkey;
    private static String channel;

    public static void setAppkey(String appkey) {
        AnalyticsConfig.appkey = appkey;
    }

    public static void setChannel(String channel) {
        AnalyticsConfig.channel = channel;
    }
}
