/*
 * Stand-in for the CC (bokecc) video SDK's HttpUtil, which is not served by any registry.
 * It sends plain GET requests (through the JVM proxy setting, so to the local replacement
 * server, which speaks plain http only) and returns the body.
 */
package com.bokecc.sdk.mobile.util;

import android.util.Log;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class HttpUtil {
    private static final String TAG = "HttpUtil";

    public enum HttpLogLevel {
        GENERAL, DETAIL
    }

    /**
     * DETAIL logs every request and its answer.
     */
    public static HttpLogLevel LOG_LEVEL = HttpLogLevel.GENERAL;

    /**
     * @return the current time in seconds, which the requests carry
     * @throws JSONException declared as callers expect; the local clock never throws it
     */
    public static long getServerTime(boolean refresh) throws JSONException {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * GET url with the params and the time as query.
     *
     * @return the body, or null when the request fails
     */
    public static String getResult(String url, Map<String, String> params, String apiKey, long serverTime) {
        try {
            return get(url.replaceFirst("^https:", "http:") + "?" + buildQuery(params, serverTime));
        } catch (IOException e) {
            Log.w(TAG, "request failed: " + url, e);
            return null;
        }
    }

    static String buildQuery(Map<String, String> params, long serverTime) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8")).append('&');
        }
        return query.append("time=").append(serverTime).toString();
    }

    /**
     * @throws IOException also for an answer other than 200
     */
    public static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            String body = out.toString("UTF-8");
            if (LOG_LEVEL == HttpLogLevel.DETAIL) {
                Log.d(TAG, url + " -> " + body);
            }
            return body;
        } finally {
            connection.disconnect();
        }
    }
}
