/*
 * Presents one IMediaPlayer that forwards nearly every call to a backend chosen once in the
 * constructor from a global configuration flag: either an AndroidMediaPlayerProxy or an
 * IjkMediaPlayerProxy. Callers set up and drive it exactly as they would the backend, so
 * call-order rules such as setting a data source before prepareAsync and start come from whichever
 * backend was picked. Two calls add logic of their own. seekTo caps the target near the end of the
 * stream. setVideoPlayInfo checks the key and forwards only to a backend that accepts video info.
 */
package com.oblelio.cvplayer.media_player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.oblelio.cvplayer.constant.PlayerConfigConstant;
import com.oblelio.cvplayer.interfaces.ICCVideoInfoSetAble;
import com.oblelio.cvplayer.interfaces.IMediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * Holds no playback state of its own, so every query result comes from the backend held in
 * mIMediaPlayer.
 */
@Deprecated
public class CompatMediaPlayer implements ICCVideoInfoSetAble, IMediaPlayer {

    /**
     * Assigned once in the constructor and never replaced; every delegating method reads it, and
     * setVideoPlayInfo also tests its runtime type.
     */
    private final IMediaPlayer mIMediaPlayer;

    public CompatMediaPlayer(Context context) {
        // 这个值用来设置 是使用ijkPlayer还是使用androidPlayer,这个变量初始化的时候就确定下来了
        // 所以使用过程中不能之后修改了，否则是没有用的
        boolean useAndroidDefaultMediaplayer = PlayerConfigConstant.USE_ANDROID_DEFAULT_MEDIAPLAYER;
        // A true flag selects AndroidMediaPlayerProxy and a false flag selects
        // IjkMediaPlayerProxy; neither constructor is given the Context.
        if (useAndroidDefaultMediaplayer)
            mIMediaPlayer = new AndroidMediaPlayerProxy();
        else
            mIMediaPlayer = new IjkMediaPlayerProxy();
    }

    @Override
    public int getAudioSessionId() {
        return mIMediaPlayer.getAudioSessionId();
    }

    @Override
    public long getCurrentPosition() {
        return mIMediaPlayer.getCurrentPosition();
    }

    @Override
    public String getDataSource() {
        return mIMediaPlayer.getDataSource();
    }

    @Override
    public long getDuration() {
        return mIMediaPlayer.getDuration();
    }

    @Override
    public int getVideoHeight() {
        return mIMediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoSarDen() {
        return mIMediaPlayer.getVideoSarDen();
    }

    @Override
    public int getVideoSarNum() {
        return mIMediaPlayer.getVideoSarNum();
    }

    @Override
    public int getVideoWidth() {
        return mIMediaPlayer.getVideoWidth();
    }

    @Override
    public boolean isLooping() {
        return mIMediaPlayer.isLooping();
    }

    @Override
    public boolean isPlayable() {
        return mIMediaPlayer.isPlayable();
    }

    @Override
    public boolean isPlaying() {
        return mIMediaPlayer.isPlaying();
    }

    @Override
    public void pause() throws IllegalStateException {
        mIMediaPlayer.pause();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mIMediaPlayer.prepareAsync();
    }

    @Override
    public void release() {
        mIMediaPlayer.release();
    }

    @Override
    public void reset() {
        mIMediaPlayer.reset();

    }

    @Override
    public void seekTo(long timeInMills) throws IllegalStateException {
        // Reads the duration through this wrapper's getDuration, so it comes from the same
        // backend; a duration of 0 or less skips the cap and forwards the target unchanged.
        long duration = getDuration();
        // Example: with a duration of 60000 ms, a target of 75000 becomes min(75000, 59000) =
        // 59000, while a target of 30000 passes unchanged; targets are only lowered, never raised.
        if (duration>0)
        {
            // 限制seek位置，不超过总时长减一秒
            timeInMills = Math.min(timeInMills,duration-1000);

        }
        mIMediaPlayer.seekTo(timeInMills);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        mIMediaPlayer.setAudioStreamType(streamtype);
    }

    @Override
    public void setBufferSize(long bufSize) {
        mIMediaPlayer.setBufferSize(bufSize);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mIMediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mIMediaPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        mIMediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mIMediaPlayer.setDataSource(path);
    }

    @Override
    public void setDifinition(int index) throws IOException {
        mIMediaPlayer.setDifinition(index);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mIMediaPlayer.setDisplay(sh);
    }


    @Override
    public void setKeepInBackground(boolean keepInBackground) {

    }

    @Override
    public void setLogEnabled(boolean enable) {
        mIMediaPlayer.setLogEnabled(enable);
    }

    @Override
    public void setLooping(boolean looping) {
        mIMediaPlayer.setLooping(looping);
    }

    @Override
    public void setNetworkLine(int line) {
        mIMediaPlayer.setNetworkLine(line);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mIMediaPlayer.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mIMediaPlayer.setOnCompletionListener(listener);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mIMediaPlayer.setOnErrorListener(listener);
    }

    @Override
    public void setOnHwRenderFailedListener(OnHWRenderFailedListener l) {
        mIMediaPlayer.setOnHwRenderFailedListener(l);
    }

    /**
     * Still forwarded despite the deprecation, so info callbacks keep reaching the listener
     * through this wrapper.
     */
    @Deprecated
    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mIMediaPlayer.setOnInfoListener(listener);
    }

    @Override
    public void setOnNativeCrashListener(OnNativeCrashListener l) {
        mIMediaPlayer.setOnNativeCrashListener(l);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mIMediaPlayer.setOnPreparedListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mIMediaPlayer.setOnSeekCompleteListener(listener);
    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        mIMediaPlayer.setOnTimedTextListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mIMediaPlayer.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setPlaybackSpeed(float playbackSpeed) {
        mIMediaPlayer.setPlaybackSpeed(playbackSpeed);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mIMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setSurface(Surface surface) {
        mIMediaPlayer.setSurface(surface);
    }

    @Override
    public void setVideoPlayInfo(Context context, String key, String value, String ccvideodir) {
        // A null or empty key shows a short toast and forwards nothing; otherwise the info reaches
        // the backend only if it implements ICCVideoInfoSetAble, and for any other backend the
        // call simply has no effect, with no toast and no exception.
        if(TextUtils.isEmpty(key)){
            // Toast needs a thread with a Looper, so this method should be called from the main
            // thread whenever the key can be empty.
            Toast.makeText(context,"视频信息错误，请重试",Toast.LENGTH_SHORT).show();
        }
        else if (mIMediaPlayer instanceof ICCVideoInfoSetAble)
        {
            ((ICCVideoInfoSetAble) mIMediaPlayer).setVideoPlayInfo(context,key,value,ccvideodir);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mIMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mIMediaPlayer.setWakeMode(context, mode);
    }

    @Override
    public void start() throws IllegalStateException {
        mIMediaPlayer.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        mIMediaPlayer.stop();
    }
}
