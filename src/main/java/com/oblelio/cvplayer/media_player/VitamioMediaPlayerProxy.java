/*
 * Adapts DWSpeedMediaPlayer, whose callbacks use Vitamio's MediaPlayer listener types, to the
 * app's IMediaPlayer interface. Playback commands and most queries pass straight through, while
 * queries the SDK player is never asked about return fixed values. Each listener setter stores the
 * caller's listener in a field and then registers a Vitamio adapter. That adapter reads the field
 * when the callback fires and reports this proxy, not the SDK player, as the source.
 * setVideoPlayInfo must come before setDifinition, because it is the only place that stores the
 * Context that definition switching passes on.
 */
package com.oblelio.cvplayer.media_player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bokecc.sdk.mobile.play.DWSpeedMediaPlayer;
import com.oblelio.cvplayer.interfaces.ICCVideoInfoSetAble;
import com.oblelio.cvplayer.interfaces.IMediaPlayer;

import io.vov.vitamio.MediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

@Deprecated
public class VitamioMediaPlayerProxy implements ICCVideoInfoSetAble, IMediaPlayer {

    public static final String TAG = "VlcMediaPlayerProxy";
    /**
     * Created in the constructor and never replaced; every forwarded command and query goes to
     * this one instance.
     */
    private final DWSpeedMediaPlayer mMediaPlayer;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnCompletionListener mOncompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnHWRenderFailedListener mOnHwRenderFailedListener;
    private OnInfoListener mOnInfoListener;
    private OnNativeCrashListener mOnNativeCrashListener;
    private OnPreparedListener mOnPreparedListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnTimedTextListener mOnTimedTextListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    /**
     * Set only by setVideoPlayInfo, because the constructor's context is not stored here;
     * setDifinition reads it and passes null if setVideoPlayInfo has not run yet.
     */
    private Context mContext;
    private OnPositionChangeListener mOnPositionChangeListener;

    public VitamioMediaPlayerProxy(Context context) {
        mMediaPlayer = new DWSpeedMediaPlayer(context);
    }

    @Override
    public int getAudioSessionId() {
        // Answers -1 without consulting the SDK player; getDataSource, both SAR getters, isLooping
        // and isPlayable below likewise return constants whatever the player's state.
        return -1;
    }

    @Override
    public long getCurrentPosition() {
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
        // Both SAR parts are 0, so a caller that computes num / den in integer arithmetic would
        // divide by zero with this backend.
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
        return false;
    }

    @Override
    public boolean isPlayable() {
        // Always false, so any caller that waits for isPlayable to become true will never proceed
        // with this backend.
        return false;
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void pause() throws IllegalStateException {
        mMediaPlayer.pause();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {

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

    /**
     * Unlike CompatMediaPlayer.seekTo, no cap near the end is applied, and msec reaches the SDK
     * unchanged.
     */
    @Override
    public void seekTo(long msec) throws IllegalStateException {
        mMediaPlayer.seekTo(msec);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setBufferSize(long bufSize) {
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

    /**
     * The index is forwarded unchanged together with mContext, which is only non-null after
     * setVideoPlayInfo has been called.
     */
    @Override
    public void setDifinition(int index) throws IOException {
        mMediaPlayer.setDefinition(mContext, index);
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

    }

    @Override
    public void setNetworkLine(int line) {
        // Turns the line number into a boolean: 1 enables backup playback, and every other value
        // (0, 2, -1) disables it.
        mMediaPlayer.setBackupPlay(line == 1);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
        // The adapter reads mOnBufferingUpdateListener when the callback fires, not when it is
        // registered, so a later call with null silences the callback; each call also registers a
        // fresh adapter on the SDK player.
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (null != mOnBufferingUpdateListener) {
                    // Passes this proxy as the player argument, so listeners receive the
                    // IMediaPlayer they registered with rather than the SDK object in mp.
                    mOnBufferingUpdateListener.onBufferingUpdate(VitamioMediaPlayerProxy.this, percent);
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
                    mOncompletionListener.onCompletion(VitamioMediaPlayerProxy.this);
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
                // Returns false when no listener is set, otherwise the listener's own result;
                // onInfo below follows the same rule.
                return null != mOnErrorListener && mOnErrorListener.onError(VitamioMediaPlayerProxy.this, what, extra);
            }
        });
    }

    @Override
    public void setOnHwRenderFailedListener(OnHWRenderFailedListener l) {
        mOnHwRenderFailedListener = l;

    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return null != mOnInfoListener && mOnInfoListener.onInfo(VitamioMediaPlayerProxy.this, what, extra);
            }
        });
    }

    @Override
    public void setOnNativeCrashListener(OnNativeCrashListener l) {
        mOnNativeCrashListener = l;

    }


    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (null != mOnPreparedListener) {
                    mOnPreparedListener.onPrepared(VitamioMediaPlayerProxy.this);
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
                    mOnSeekCompleteListener.onSeekComplete(VitamioMediaPlayerProxy.this);
                }
            }
        });
    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        mOnTimedTextListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (null != mOnVideoSizeChangedListener) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(VitamioMediaPlayerProxy.this, width, height);
                }
            }
        });
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        mMediaPlayer.setPlaybackSpeed(speed);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {

    }

    @Override
    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public void setVideoPlayInfo(Context context, String key, String value, String ccvideodir) {
        // Stores the context for later setDifinition calls before handing over the info; the SDK
        // call takes the same key, value and directory but wants the context last.
        mContext = context;
        mMediaPlayer.setVideoPlayInfo(key, value, ccvideodir, context);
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
