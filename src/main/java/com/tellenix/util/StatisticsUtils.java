/*
 * Sends a named custom event with string parameters to MobclickAgent, using PrefsUtil's stored
 * Context.
 */
package com.tellenix.util;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Custom analytics events.
 */
public class StatisticsUtils {

    public static void onEvent(String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(PrefsUtil.getContext(), eventId, params);
    }
}
