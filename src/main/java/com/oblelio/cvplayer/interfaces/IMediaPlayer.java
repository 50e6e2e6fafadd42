/*
 * Declares the player contract that the media player proxies share: data source setup,
 * asynchronous preparation, playback control and callback registration through the nested listener
 * interfaces. Method names and checked exceptions follow android.media.MediaPlayer. start, pause,
 * seekTo, stop and prepareAsync declare IllegalStateException for calls that the player's current
 * state does not allow. Positions and durations are long values.
 */
package com.oblelio.cvplayer.interfaces;

import android.content.Context;
import android.media.TimedText;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * The player API shared by the media player proxies.
 */
public interface IMediaPlayer {
    int getAudioSessionId();

    /**
     * Position and duration share one time unit; seekTo takes the same unit, named msec.
     */
    long getCurrentPosition();

    String getDataSource();

    long getDuration();

    int getVideoHeight();

    int getVideoSarDen();

    int getVideoSarNum();

    int getVideoWidth();

    boolean isLooping();

    boolean isPlayable();

    boolean isPlaying();

    void pause() throws IllegalStateException;

    void prepareAsync() throws IllegalStateException;

    void release();

    void reset();

    void seekTo(long msec) throws IllegalStateException;

    void setAudioStreamType(int streamType);

    void setBufferSize(long bufferSize);

    /**
     * The Uri forms need a Context; the second one also passes request headers along with the Uri.
     */
    void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException;

    void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * Declared to throw IOException, so switching definition can fail like setting a source.
     */
    void setDifinition(int difinition) throws IOException;

    void setDisplay(SurfaceHolder sh);

    void setKeepInBackground(boolean keepInBackground);

    void setLogEnabled(boolean enable);

    void setLooping(boolean looping);

    void setNetworkLine(int line);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnHwRenderFailedListener(OnHWRenderFailedListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnNativeCrashListener(OnNativeCrashListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnTimedTextListener(OnTimedTextListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setPlaybackSpeed(float speed);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setSurface(Surface surface);

    void setVolume(float leftVolume, float rightVolume);

    void setWakeMode(Context context, int mode);

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    /**
     * Besides the percentage update, this listener reports the start and end of a buffering stall.
     * The three callbacks match PlayerActionGenerator's onBufferingUpdate, onBufferStart and
     * onBufferEnd, which dispatch actions 107, 106 and 108.
     */
    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);

        void onBufferStart();

        void onBufferEnd();
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    /**
     * what and extra are the backend's codes; CVErrorCode's values are drawn from MediaPlayer's
     * what codes.
     */
    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnTimedTextListener {
        void onTimedText(IMediaPlayer mp, TimedText text);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }

    interface OnHWRenderFailedListener {
        void onFailed();
    }

    interface OnNativeCrashListener {
        void onNativeCrash();
    }

    interface OnPositionChangeListener {
        void onPositionChange(IMediaPlayer mp, long position);
    }
}
