/*
 * Turns the player views' user actions into dispatcher actions 0 to 12. Plain values go in a
 * Bundle under fixed keys, and object payloads such as a SurfaceHolder or a video list go in the
 * message's obj. EventDispatcher delivers each action to the registered state stores on the main
 * thread.
 */
package com.oblelio.cvplayer.action_generator;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;

import com.oblelio.cvplayer.EventDispatcher;
import com.oblelio.cvplayer.entity.CVPlayerInfo;

import java.util.ArrayList;

/**
 * Actions from the player views and pages.
 */
public class PlayerViewActionGenerator {

    /**
     * @param extras optional "useLocalFile", "enableMobileNet" and "seekAtStart" flags
     */
    public void play(String videoId, @Nullable Bundle extras) {
        // Copying the extras keeps the caller's bundle free of the added videoId; with null extras
        // only videoId is sent.
        Bundle data = extras != null ? new Bundle(extras) : new Bundle();
        data.putString("videoId", videoId);
        EventDispatcher.getInstance().dispatch(0, data, null);
    }

    public void pause() {
        EventDispatcher.getInstance().dispatch(1, null, null);
    }

    public void resume() {
        EventDispatcher.getInstance().dispatch(2, null, null);
    }

    public void seek(long position) {
        Bundle data = new Bundle();
        data.putLong("position", position);
        EventDispatcher.getInstance().dispatch(4, data, null);
    }

    public void setSurface(SurfaceHolder surfaceHolder) {
        EventDispatcher.getInstance().dispatch(8, null, surfaceHolder);
    }

    public void resetPlayInfoList(String chapterName, ArrayList<CVPlayerInfo> cvPlayerInfoList) {
        Bundle data = new Bundle();
        data.putString("chapterName", chapterName);
        // The list travels by reference in obj, so changes the caller makes afterwards are seen by
        // the receiving store.
        EventDispatcher.getInstance().dispatch(9, data, cvPlayerInfoList);
    }

    /**
     * plays the last tried video again, from 0 when resetPosition is true
     */
    public void restart(boolean resetPosition) {
        // Sends enableMobileNet as false, so this form never carries mobile-data consent.
        restart(resetPosition, false);
    }

    /**
     * @param enableMobileNet the user agreed to play on mobile data
     */
    public void restart(boolean resetPosition, boolean enableMobileNet) {
        Bundle data = new Bundle();
        data.putBoolean("resetPosition", resetPosition);
        data.putBoolean("enableMobileNet", enableMobileNet);
        EventDispatcher.getInstance().dispatch(10, data, null);
    }

    public void onWindowFocusChanged(boolean focus) {
        Bundle data = new Bundle();
        data.putBoolean("focus", focus);
        EventDispatcher.getInstance().dispatch(12, data, null);
    }
}
