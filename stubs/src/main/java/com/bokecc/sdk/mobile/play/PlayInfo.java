/*
 * Part of the stand-in for the CC (bokecc) video SDK: the play info of one video id, fetched from
 * the play-info service (the local replacement server) at
 *   GET http://mobile.learning-app.example/video/playurl?videoId=ID&time=SECONDS
 * answered with the CC play-info JSON:
 *   {"response":{"result":1,"video":{"title":"..."},
 *    "qualities":[{"quality":10,"desp":"清晰","copies":[{"playurl":"http://..."},{"playurl":"http://..."}]}]}}
 * result 0 means an unknown video id; the second copy is the backup line.
 */
package com.bokecc.sdk.mobile.play;

import com.bokecc.sdk.mobile.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayInfo {
    public static final String PLAY_INFO_URL = "http://mobile.learning-app.example/video/playurl";

    /**
     * the service refused the video id
     */
    public static class InvalidVideoException extends IOException {
        InvalidVideoException(String message) {
            super(message);
        }
    }

    private final Map<String, Integer> mDefinitions = new LinkedHashMap<>();
    private final Map<Integer, JSONArray> mCopies = new LinkedHashMap<>();

    private PlayInfo() {
    }

    public static PlayInfo load(String videoId) throws IOException {
        String body = HttpUtil.getResult(PLAY_INFO_URL, Collections.singletonMap("videoId", videoId), null, System.currentTimeMillis() / 1000);
        if (body == null) {
            throw new IOException("no play info for " + videoId);
        }
        PlayInfo playInfo = new PlayInfo();
        try {
            JSONObject response = new JSONObject(body).getJSONObject("response");
            JSONArray qualities = response.optJSONArray("qualities");
            if (response.optInt("result") == 0 || qualities == null || qualities.length() == 0) {
                throw new InvalidVideoException("invalid video id " + videoId);
            }
            for (int i = 0; i < qualities.length(); i++) {
                JSONObject quality = qualities.getJSONObject(i);
                playInfo.mDefinitions.put(quality.optString("desp", String.valueOf(quality.getInt("quality"))), quality.getInt("quality"));
                playInfo.mCopies.put(quality.getInt("quality"), quality.getJSONArray("copies"));
            }
        } catch (JSONException e) {
            throw new InvalidVideoException("bad play info for " + videoId + ": " + e.getMessage());
        }
        return playInfo;
    }

    /**
     * @return name to definition code
     */
    public Map<String, Integer> getDefinitions() {
        return mDefinitions;
    }

    /**
     * @return the definition asked for, else the first one
     */
    public int getDefinitionCode(int definition) {
        return mCopies.containsKey(definition) ? definition : mCopies.keySet().iterator().next();
    }

    public String getPlayUrl(int definition, boolean backupLine) throws IOException {
        JSONArray copies = mCopies.get(getDefinitionCode(definition));
        try {
            return copies.getJSONObject(backupLine && copies.length() > 1 ? 1 : 0).getString("playurl");
        } catch (JSONException e) {
            throw new InvalidVideoException("no play url: " + e.getMessage());
        }
    }
}
