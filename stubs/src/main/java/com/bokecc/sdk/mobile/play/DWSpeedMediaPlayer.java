/*
 * Stand-in for the CC (bokecc) video SDK's DWSpeedMediaPlayer (its player on Vitamio), which no
 * registry serves. It plays a local file, or a CC video id that it resolves to a media URL through
 * the play-info service (PlayInfo: the local replacement server), through the Vitamio stand-in,
 * that is through one android.media.MediaPlayer.
 */
package com.bokecc.sdk.mobile.play;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import io.vov.vitamio.MediaPlayer;

public class DWSpeedMediaPlayer extends MediaPlayer {
    public static final int NORMAL_DEFINITION = DWMediaPlayer.NORMAL_DEFINITION;
    public static final int HIGH_DEFINITION = DWMediaPlayer.HIGH_DEFINITION;

    /**
     * kept over reset, so a definition or line switch replays the same video
     */
    private String mVideoId;
    private PlayInfo mPlayInfo;
    private int mDefaultDefinition = HIGH_DEFINITION;
    private int mDefinitionCode;
    private boolean mBackupPlay;
    private boolean mAutoPlay = true;
    private long mSeekAtStart;
    private boolean mStartSeeking;

    public DWSpeedMediaPlayer(Context context) {
        super(context);
    }

    /**
     * @param videoId the CC video id; null plays the data source set directly
     */
    public void setVideoPlayInfo(String videoId, String accountId, String apiKey, Context context) {
        mVideoId = videoId;
    }

    public void setDefaultDefinition(int definition) {
        mDefaultDefinition = definition;
    }

    /**
     * Plays the current video again at this definition.
     */
    public void setDefinition(Context context, int definition) throws IOException {
        mDefaultDefinition = definition;
        if (mVideoId != null) {
            loadDataSource();
            super.prepareAsync();
        }
    }

    /**
     * true plays from the backup line from the next prepare on
     */
    public void setBackupPlay(boolean backupPlay) throws NullPointerException {
        mBackupPlay = backupPlay;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (mVideoId != null) {
            try {
                loadDataSource();
            } catch (PlayInfo.InvalidVideoException e) {
                notifyError(android.media.MediaPlayer.MEDIA_ERROR_UNSUPPORTED, 0);
                return;
            } catch (IOException e) {
                notifyError(android.media.MediaPlayer.MEDIA_ERROR_IO, 0);
                return;
            }
        }
        super.prepareAsync();
    }

    private void loadDataSource() throws IOException {
        mPlayInfo = PlayInfo.load(mVideoId);
        mDefinitionCode = mPlayInfo.getDefinitionCode(mDefaultDefinition);
        try {
            setDataSource(mPlayInfo.getPlayUrl(mDefinitionCode, mBackupPlay));
        } catch (IllegalArgumentException | IllegalStateException e) {
            throw new IOException("can't play " + mVideoId, e);
        }
    }

    /**
     * @return definition name to code, or null when no video id is played
     */
    public Map<String, Integer> getDefinitions() {
        return mVideoId != null && mPlayInfo != null ? mPlayInfo.getDefinitions() : null;
    }

    public int getDefinitionCode() {
        return mDefinitionCode;
    }

    /**
     * Prepared no longer starts playing by itself.
     */
    public void unablePreparedAutoPlay() {
        mAutoPlay = false;
    }

    /**
     * Once prepared, playing goes on from this position.
     */
    public void seekAtStart(long position) {
        mSeekAtStart = position;
    }

    @Override
    protected void onPlayerPrepared() {
        if (mSeekAtStart > 0) {
            mStartSeeking = true;
            mPlayer.seekTo((int) mSeekAtStart);
        }
        super.onPlayerPrepared();
        if (mAutoPlay) {
            start();
        }
    }

    /**
     * The seek at start is part of preparing and is not reported.
     */
    @Override
    protected void onPlayerSeekComplete() {
        if (mStartSeeking) {
            mStartSeeking = false;
        } else {
            super.onPlayerSeekComplete();
        }
    }

    @Override
    public void reset() {
        super.reset();
        mPlayInfo = null;
        mAutoPlay = true;
        mSeekAtStart = 0;
        mStartSeeking = false;
    }

    /**
     * The Android player picks its decoder itself.
     */
    public void setHardwareDecodeEnable(boolean enable) {
    }

    /**
     * The Android player changes speed without it.
     */
    public void enableSoundTouch() {
    }

    /**
     * The Android player drops late frames itself.
     */
    public void frameDrop() {
    }
}
