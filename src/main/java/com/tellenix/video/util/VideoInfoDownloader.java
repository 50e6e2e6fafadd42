/*
 * Looks up a video's play address with a blocking OkHttp GET to the play-info service. getPlayUrl
 * adds videoId as a query parameter, reads the JSON, picks the quality whose number equals the
 * requested definition, and returns the first copy's playurl. One shared instance holds the
 * client. release only drops that reference, while shutdown also stops the client's executor and
 * empties its connection pool before releasing.
 */
package com.tellenix.video.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 查询视频的播放信息(各清晰度的播放地址)，与播放器取播放地址的是同一个服务：
 * GET PLAY_INFO_URL?videoId=ID，返回
 * {"response":{"result":1,"video":{"title":..},"qualities":[{"quality":int,"copies":[{"playurl":..}]}]}}
 */
public class VideoInfoDownloader {

    public static final String PLAY_INFO_URL = "http://mobile.learning-app.example/video/playurl";

    private static VideoInfoDownloader instance;

    private final OkHttpClient client = new OkHttpClient();

    /**
     * The context is not used; the first call creates the instance and later calls return it until
     * release clears the field.
     */
    public static synchronized VideoInfoDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new VideoInfoDownloader();
        }
        return instance;
    }

    private VideoInfoDownloader() {
    }

    /**
     * 同步查询播放地址
     *
     * @param definition 清晰度，没有该清晰度时用第一个
     * @return 播放地址，视频无效时为 null
     */
    public String getPlayUrl(String videoId, int definition) throws IOException {
        HttpUrl url = HttpUrl.parse(PLAY_INFO_URL).newBuilder()
                .addQueryParameter("videoId", videoId)
                .build();
        // execute blocks the calling thread until the reply arrives, so Android rejects this call
        // on the main thread.
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("play info " + response.code());
            }
            JSONObject result = new JSONObject(response.body().string()).optJSONObject("response");
            // A missing response object or a result of 0 marks an invalid video and gives null,
            // not an exception.
            if (result == null || result.optInt("result") == 0) {
                return null;
            }
            JSONArray qualities = result.optJSONArray("qualities");
            if (qualities == null || qualities.length() == 0) {
                return null;
            }
            // The first quality is the fallback. The loop keeps the last entry whose quality
            // equals definition, so with qualities 1, 2, 2 and definition 2 the third entry is
            // chosen.
            JSONObject chosen = qualities.getJSONObject(0);
            for (int i = 0; i < qualities.length(); i++) {
                if (qualities.getJSONObject(i).optInt("quality") == definition) {
                    chosen = qualities.getJSONObject(i);
                }
            }
            JSONArray copies = chosen.optJSONArray("copies");
            return copies == null || copies.length() == 0 ? null : copies.getJSONObject(0).optString("playurl", null);
        } catch (JSONException e) {
            // Malformed JSON is rethrown as IOException, so callers only need to handle one
            // exception type.
            throw new IOException(e);
        } finally {
            // Closing in finally frees the connection on every path, including the HTTP-error
            // throw and the early null returns.
            response.close();
        }
    }

    /**
     * 页面关闭时释放；正在进行的同步查询不受影响
     */
    public static synchronized void release() {
        instance = null;
    }

    public void shutdown() {
        client.dispatcher().executorService().shutdown();
        client.connectionPool().evictAll();
        release();
    }
}
