/*
 * Stand-in for the CC (bokecc) video SDK's DWMediaPlayer, which is not served by any registry.
 * It is an android.media.MediaPlayer that can also play a CC video id: the id is resolved to a
 * media URL by the play-info service (see PlayInfo).
 */
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

public class DWMediaPlayer extends MediaPlayer {
    public static final int NORMAL_DEFINITION = 10;
    public static final int HIGH_DEFINITION = 20;

    private String mVideoId;
    private int mDefinition = HIGH_DEFINITION;
    private boolean mBackupPlay;

    public DWMediaPlayer() {
        super();
    }

    /**
     * @param videoId the CC video id; null plays the data source set directly
     */
    public void setVideoPlayInfo(String videoId, String accountId, String apiKey, Context context) {
        mVideoId = videoId;
    }

    public void setBackupPlay(boolean backupPlay) {
        mBackupPlay = backupPlay;
    }

    /**
     * Resolves the video at this definition and sets it as data source; prepare follows.
     */
    public void setDefinition(Context context, int definition) throws IOException {
        mDefinition = definition;
        if (mVideoId != null) {
            setDataSource(PlayInfo.load(mVideoId).getPlayUrl(mDefinition, mBackupPlay));
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (mVideoId != null) {
            try {
                setDefinition(null, mDefinition);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        super.prepareAsync();
    }
}
