/*
 * Adapts a DWMediaPlayer, which uses the platform MediaPlayer listener types, to the IMediaPlayer
 * interface so callers see the proxy rather than the wrapped player. Most playback calls pass
 * straight through. Each listener setter stores the caller's listener in a field and registers an
 * anonymous platform listener that checks that field when the event fires and forwards it with the
 * proxy as the source. The info listener is registered once in the constructor, where buffering
 * start and end codes become buffering-listener calls. setVideoPlayInfo also stores the context
 * that setDifinition later needs, so it has to run first.
 */
package com.oblelio.cvplayer.media_player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.TimedText;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.oblelio.cvplayer.interfaces.ICCVideoInfoSetAble;
import com.oblelio.cvplayer.interfaces.IMediaPlayer;
import com.oblelio.cvplayer.util.PlayerLog;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public class AndroidMediaPlayerProxy implements ICCVideoInfoSetAble, IMediaPlayer {
    public static final String TAG = "AndroidMediaPlayerProxy";
    /**
     * Created once in the constructor and never replaced, so after release() this proxy has no
     * usable player.
     */
    private final DWMediaPlayer mMediaPlayer;

    private OnPreparedListener mOnPreparedListener;

    /**
     * Set only by setVideoPlayInfo and read by setDifinition; it stays null until the first
     * setVideoPlayInfo call.
     */
    private Context mContext;
    private OnCompletionListener mOncompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnTimedTextListener mOnTimedTextListener;
    private OnErrorListener mOnErrorListener;

    public AndroidMediaPlayerProxy() {
        mMediaPlayer = new DWMediaPlayer();
        // Registered here rather than in setOnInfoListener so buffering start and end reach
        // mOnBufferingUpdateListener even if no info listener is ever set; setOnInfoListener only
        // updates the field this callback reads.
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                PlayerLog.d(TAG, "onInfo: what:" + what + " extra:" + extra);
                // 视频缓冲开始
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        if (null != mOnBufferingUpdateListener) {
                            mOnBufferingUpdateListener.onBufferStart();
                        }
                        break;
                    // 视频缓冲结束
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        if (null != mOnBufferingUpdateListener) {
                            mOnBufferingUpdateListener.onBufferEnd();
                        }
                        break;
                }
                // Returns true only when an info listener exists and reports the event handled;
                // with none set the platform receives false.
                return null != mOnInfoListener && mOnInfoListener.onInfo(AndroidMediaPlayerProxy.this, what, extra);
            }
        });
    }

    @Override
    public int getAudioSessionId() {
        return mMediaPlayer.getAudioSessionId();
    }

    @Override
    public long getCurrentPosition() {
        // The wrapped player reports milliseconds as an int, widened here to the long the
        // interface uses.
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public String getDataSource() {
        return null;
    }

    @Override
    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayer.getVideoWidth();
    }

    @Override
    public boolean isLooping() {
        return mMediaPlayer.isLooping();
    }

    @Override
    public boolean isPlayable() {
        return false;
    }


    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    /**
     * Platform state errors, such as pausing before prepare, propagate to the caller unchanged.
     */
    @Override
    public void pause() throws IllegalStateException {
        mMediaPlayer.pause();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        // Returns at once; readiness is reported through the listener from setOnPreparedListener,
        // which must be set before this call for the event to be forwarded.
        mMediaPlayer.prepareAsync();
    }

    @Override
    public void release() {
        mMediaPlayer.release();
    }

    @Override
    public void reset() {
        mMediaPlayer.reset();
    }

    @Override
    public void seekTo(long timeMs) throws IllegalStateException {
        // timeMs is converted to float and Math.round(float) returns the int the platform seekTo
        // takes, so 90000 stays 90000; a float holds every whole millisecond exactly only up to
        // 16,777,216.
        mMediaPlayer.seekTo(Math.round(timeMs));
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mMediaPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void setBufferSize(long bufferSize) {

    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mMediaPlayer.setDataSource(context, uri);
    }


    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mMediaPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        mMediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mMediaPlayer.setDataSource(path);
    }

    @Override
    public void setDifinition(int difinition) throws IOException {
        // Passes mContext, which is null unless setVideoPlayInfo ran before this call.
        mMediaPlayer.setDefinition(mContext, difinition);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mMediaPlayer.setDisplay(sh);
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {

    }

    @Override
    public void setLogEnabled(boolean enable) {

    }

    @Override
    public void setLooping(boolean looping) {
        mMediaPlayer.setLooping(looping);
    }

    @Override
    public void setNetworkLine(int line) {
        // A line value of 1 turns backup play on; any other value, such as 0 or 2, turns it off.
        mMediaPlayer.setBackupPlay(line == 1);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
        // Each call registers a fresh platform listener that replaces the previous one; the
        // forwarder reads the field when the event fires, so a null listener just drops updates.
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (null != mOnBufferingUpdateListener) {
                    mOnBufferingUpdateListener.onBufferingUpdate(AndroidMediaPlayerProxy.this, percent);
                }
            }
        });
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOncompletionListener = listener;
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (null != mOncompletionListener) {
                    mOncompletionListener.onCompletion(AndroidMediaPlayerProxy.this);
                }
            }
        });
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // With no error listener this returns false, and the platform MediaPlayer then
                // treats the error as unhandled and calls its completion listener, so errors also
                // reach mOncompletionListener.
                return null != mOnErrorListener && mOnErrorListener.onError(AndroidMediaPlayerProxy.this, what, extra);
            }
        });
    }

    private OnInfoListener mOnInfoListener;

    private OnHWRenderFailedListener mOnHwRendderFialedListener;

    private OnNativeCrashListener mOnNativeCrashListener;

    @Override
    public void setOnHwRenderFailedListener(OnHWRenderFailedListener listener) {
        mOnHwRendderFialedListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void setOnNativeCrashListener(OnNativeCrashListener listener) {
        mOnNativeCrashListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.mOnPreparedListener = listener;
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (null != mOnPreparedListener) {
                    mOnPreparedListener.onPrepared(AndroidMediaPlayerProxy.this);
                }
            }
        });
    }


    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (null != mOnSeekCompleteListener) {
                    mOnSeekCompleteListener.onSeekComplete(AndroidMediaPlayerProxy.this);
                }
            }
        });
    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        mOnTimedTextListener = listener;
        mMediaPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(MediaPlayer mp, TimedText text) {
                if (null != mOnTimedTextListener) {
                    mOnTimedTextListener.onTimedText(AndroidMediaPlayerProxy.this, text);
                }
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (null != mOnVideoSizeChangedListener) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(AndroidMediaPlayerProxy.this, width, height);
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void setPlaybackSpeed(float speed) {
        // Reads the current params and changes only the speed, so the other settings in the params
        // are written back unchanged.
        PlaybackParams playbackParams = mMediaPlayer.getPlaybackParams();
        playbackParams.setSpeed(speed);
        mMediaPlayer.setPlaybackParams(playbackParams);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // On the platform MediaPlayer this takes effect only when a SurfaceHolder was supplied
        // through setDisplay, not a bare Surface.
        mMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setSurface(Surface surface) {
        // On the platform MediaPlayer a surface set here replaces any SurfaceHolder given to
        // setDisplay, and the reverse also holds.
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public void setVideoPlayInfo(Context context, String vid, String dwAccountId, String dwAPIKey) {
        // DWMediaPlayer takes the context last, so the arguments are reordered; the context is
        // then kept for later definition changes.
        mMediaPlayer.setVideoPlayInfo(vid, dwAccountId, dwAPIKey, context);
        mContext = context;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mMediaPlayer.setWakeMode(context, mode);
    }

    @Override
    public void start() throws IllegalStateException {
        mMediaPlayer.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        mMediaPlayer.stop();
    }


}
