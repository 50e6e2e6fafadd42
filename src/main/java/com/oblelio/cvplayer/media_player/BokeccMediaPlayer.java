/*
 * Extends DWSpeedMediaPlayer with a stored account id, key and context so play info can be set
 * from a video id alone, and tracks whether backup play is on. setBackupPlay records the flag,
 * toogleNetWorkLine flips it, and stop clears it.
 */
package com.oblelio.cvplayer.media_player;

import android.content.Context;

import com.bokecc.sdk.mobile.play.DWSpeedMediaPlayer;
import com.bokecc.sdk.mobile.util.HttpUtil;

import java.io.IOException;

public class BokeccMediaPlayer extends DWSpeedMediaPlayer {

    private final String mBokeccSdkId;
    private final String mBokeccSdkKey;
    private final Context mContext;
    private boolean mBackUpPlay;


    public BokeccMediaPlayer(Context context, String bokeccSdkId, String bokeccSdkKey) {
        super(context);
        // Sets a static log level on HttpUtil, so it applies to every HttpUtil use in the process
        // once any instance is built.
        HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.DETAIL;
        mContext = context;
        mBokeccSdkId = bokeccSdkId;
        mBokeccSdkKey = bokeccSdkKey;
    }

    public boolean isBackUpPlay() {
        return mBackUpPlay;
    }

    /**
     * Resets the play info to a null video id before synchronous preparing, which replaces any id
     * set earlier; prepareAsync does not do this.
     */
    @Override
    public void prepare() throws IllegalStateException, IOException {
        //设置默认的播放地址
        setOnLinePlayVideoId(null);
        super.prepare();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        super.prepareAsync();
    }

    @Override
    public void setBackupPlay(boolean backupPlay) throws NullPointerException {
        // The flag is stored before the super call, so if that call throws, the flag already holds
        // the new value.
        mBackUpPlay = backupPlay;
        super.setBackupPlay(backupPlay);
    }

    @Override
    public void setDefinition(Context context, int definition) throws IOException {
        super.setDefinition(context, definition);
    }

    public void setOnLinePlayVideoId(String videoId) {
        setVideoPlayInfo(videoId, mBokeccSdkId, mBokeccSdkKey, mContext);
    }

    @Override
    public void setVideoPlayInfo(String videoId, String dwAccountID, String dwAPIKey, Context context) {
        super.setVideoPlayInfo(videoId, dwAccountID, dwAPIKey, context);
    }

    @Override
    public void stop() {
        super.stop();
        mBackUpPlay = false;
    }

    public void toogleNetWorkLine() throws NullPointerException {
        setBackupPlay(!isBackUpPlay());
    }

}
