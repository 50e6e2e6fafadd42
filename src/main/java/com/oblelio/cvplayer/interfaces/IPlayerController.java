/*
 * Commands a player backend. It starts an online or offline video at a seek position with a
 * playWhenReady flag, and controls playback. It switches speed, and switches definition or network
 * line from a given current position. It sets options and is finally destroyed.
 */
package com.oblelio.cvplayer.interfaces;

import android.view.SurfaceHolder;

public interface IPlayerController {
    void playOnLine(String videoId, long seekPosition, boolean playWhenReady);

    void playOffLine(String videoId, String videoPath, long seekPosition, boolean playWhenReady);

    void start();

    void pause();

    void stop();

    void seek(long position);

    void setSurface(SurfaceHolder surfaceHolder);

    void setSpeed(float speed);

    void setDefinition(int definitionCode, long currentPosition);

    void setNetworkLine(int networkLine, long currentPosition);

    void destroy();

    void setOption(int optionCode, boolean value);
}
