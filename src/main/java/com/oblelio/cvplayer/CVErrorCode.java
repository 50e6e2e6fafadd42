package com.oblelio.cvplayer;

import android.media.MediaPlayer;

/**
 * Player errors shown to the user. The codes are the "what" values the backend reports.
 */
public enum CVErrorCode {
    /**
     * the video id was refused by the play-info service
     */
    INVALID_REQUEST(MediaPlayer.MEDIA_ERROR_UNSUPPORTED),
    PROCESS_FAIL(MediaPlayer.MEDIA_ERROR_UNKNOWN),
    NETWORK_ERROR(MediaPlayer.MEDIA_ERROR_IO),
    LOCAL_File_ERROR(MediaPlayer.MEDIA_ERROR_MALFORMED);

    private final int mCode;

    CVErrorCode(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
