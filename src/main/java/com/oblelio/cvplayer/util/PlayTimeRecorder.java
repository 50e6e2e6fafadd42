/*
 * Keeps a running total of playback time per user in the player's shared preferences, starting
 * again from zero when the calendar day changes. resetStartTime marks the start of playback with
 * elapsed realtime. refreshToday adds the time since the last mark and moves the mark to now, so
 * no stretch is counted twice; resetEndTime and getTodayPlayDuration both call it first. Each
 * user's total sits beside a companion "_date" key holding the day as yyyyMMdd.
 */
package com.oblelio.cvplayer.util;

import android.content.SharedPreferences;
import android.os.SystemClock;

import com.oblelio.cvplayer.PlayerComponentsHolder;
import com.oblelio.cvplayer.interfaces.IObtainContext;
import com.oblelio.cvplayer.interfaces.IObtainUserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Adds up how long videos played today, per user, in the player's preferences.
 */
public class PlayTimeRecorder {
    private final PlayerComponentsHolder mPlayerComponentsHolder;
    private final IObtainContext mObtainContext;
    /**
     * elapsed-realtime of the last count while playing; 0 while not playing
     */
    private long mStartTime;

    public PlayTimeRecorder(PlayerComponentsHolder playerComponentsHolder, IObtainContext obtainContext) {
        mPlayerComponentsHolder = playerComponentsHolder;
        mObtainContext = obtainContext;
    }

    private String getKey() {
        IObtainUserInfo userInfo = mPlayerComponentsHolder.getIObtainUserInfo();
        // With no user info the key falls back to user 0, so all such playback shares one total.
        return "todayPlayDuration_" + (userInfo != null ? userInfo.getUserId() : 0);
    }

    private String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private void add(long ms) {
        SharedPreferences sp = PlayerUtil.getSharedPreferences(mObtainContext.getContext());
        String key = getKey();
        // A missing or older stored date drops the old total, so the first add of a new day stores
        // just ms; a stretch running past midnight is all counted to the new day.
        long duration = today().equals(sp.getString(key + "_date", null)) ? sp.getLong(key, 0) : 0;
        sp.edit().putString(key + "_date", today()).putLong(key, duration + ms).apply();
    }

    /**
     * playing starts
     */
    public void resetStartTime() {
        mStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * playing ends
     */
    public void resetEndTime() {
        // Counts the last stretch before clearing the mark; clearing first would lose it.
        refreshToday();
        mStartTime = 0;
    }

    public void refreshToday() {
        // A zero mark means not playing, so nothing is added.
        if (mStartTime > 0) {
            long now = SystemClock.elapsedRealtime();
            add(now - mStartTime);
            // Moving the mark to now keeps the next refresh from counting the same time again.
            mStartTime = now;
        }
    }

    public long getTodayPlayDuration() {
        refreshToday();
        SharedPreferences sp = PlayerUtil.getSharedPreferences(mObtainContext.getContext());
        String key = getKey();
        return today().equals(sp.getString(key + "_date", null)) ? sp.getLong(key, 0) : 0;
    }
}
