/*
 * Stand-in for the Vitamio player (io.vov.vitamio.MediaPlayer), a native player that no registry
 * serves. It plays through one android.media.MediaPlayer and hands its callbacks on with this
 * player as argument. It keeps its own state, so a call that the state does not allow is skipped
 * instead of raising an error.
 */
package io.vov.vitamio;

import android.content.Context;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * Imitates the Vitamio player by wrapping one android.media.MediaPlayer, forwarding each platform
 * callback to the listener set here with this object as the player argument. A state field,
 * updated by the calls and callbacks, gates start, pause, stop, seekTo and the getters, so a call
 * in a state that does not allow it is skipped or returns 0 instead of throwing. The prepared
 * callback is forwarded only from the preparing state, and completion only from the started state.
 * A speed other than 1 is kept and applied through PlaybackParams on start.
 */
public class MediaPlayer {
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_INITIALIZED = 1;
    protected static final int STATE_PREPARING = 2;
    protected static final int STATE_PREPARED = 3;
    protected static final int STATE_STARTED = 4;
    protected static final int STATE_PAUSED = 5;
    protected static final int STATE_COMPLETED = 6;
    protected static final int STATE_STOPPED = 7;
    protected static final int STATE_ERROR = 8;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    protected final android.media.MediaPlayer mPlayer;
    protected volatile int mState = STATE_IDLE;
    private float mSpeed = 1f;
    private OnPreparedListener mOnPreparedListener;
    private OnErrorListener mOnErrorListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnInfoListener mOnInfoListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnCompletionListener mOnCompletionListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;

    public MediaPlayer(Context context) {
        mPlayer = new android.media.MediaPlayer();
        mPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                if (mState == STATE_PREPARING) {
                    mState = STATE_PREPARED;
                    onPlayerPrepared();
                }
            }
        });
        mPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                mState = STATE_ERROR;
                return notifyError(what, extra);
            }
        });
        mPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                if (mState == STATE_STARTED) {
                    mState = STATE_COMPLETED;
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(MediaPlayer.this);
                    }
                }
            }
        });
        mPlayer.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(android.media.MediaPlayer mp) {
                onPlayerSeekComplete();
            }
        });
        mPlayer.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                return mOnInfoListener != null && mOnInfoListener.onInfo(MediaPlayer.this, what, extra);
            }
        });
        mPlayer.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(MediaPlayer.this, percent);
                }
            }
        });
        mPlayer.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(MediaPlayer.this, width, height);
                }
            }
        });
    }

    /**
     * Called once the data source is prepared; tells the prepared listener.
     */
    protected void onPlayerPrepared() {
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(this);
        }
    }

    protected void onPlayerSeekComplete() {
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete(this);
        }
    }

    protected boolean notifyError(int what, int extra) {
        mState = STATE_ERROR;
        return mOnErrorListener != null && mOnErrorListener.onError(this, what, extra);
    }

    private boolean isPrepared() {
        return mState == STATE_PREPARED || mState == STATE_STARTED || mState == STATE_PAUSED || mState == STATE_COMPLETED;
    }

    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mPlayer.setDataSource(path);
        mState = STATE_INITIALIZED;
    }

    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mPlayer.setDataSource(context, uri);
        mState = STATE_INITIALIZED;
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mPlayer.setDataSource(context, uri, headers);
        mState = STATE_INITIALIZED;
    }

    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        mPlayer.setDataSource(fd);
        mState = STATE_INITIALIZED;
    }

    public void prepare() throws IllegalStateException, IOException {
        mState = STATE_PREPARING;
        mPlayer.prepare();
    }

    public void prepareAsync() throws IllegalStateException {
        mState = STATE_PREPARING;
        mPlayer.prepareAsync();
    }

    public void start() throws IllegalStateException {
        if (isPrepared()) {
            mPlayer.start();
            mState = STATE_STARTED;
            applySpeed();
        }
    }

    public void pause() throws IllegalStateException {
        if (mState == STATE_STARTED) {
            mPlayer.pause();
            mState = STATE_PAUSED;
        }
    }

    public void stop() throws IllegalStateException {
        if (isPrepared()) {
            mPlayer.stop();
            mState = STATE_STOPPED;
        }
    }

    public void reset() {
        mPlayer.reset();
        mState = STATE_IDLE;
    }

    public void release() {
        mPlayer.release();
        mState = STATE_IDLE;
    }

    public void seekTo(long msec) throws IllegalStateException {
        if (isPrepared()) {
            mPlayer.seekTo((int) msec);
        }
    }

    public boolean isPlaying() {
        return mState == STATE_STARTED && mPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return isPrepared() ? mPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return isPrepared() ? mPlayer.getDuration() : 0;
    }

    public int getVideoWidth() {
        return isPrepared() ? mPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return isPrepared() ? mPlayer.getVideoHeight() : 0;
    }

    public void setDisplay(SurfaceHolder surfaceHolder) {
        mPlayer.setDisplay(surfaceHolder);
    }

    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    public void setWakeMode(Context context, int mode) {
        mPlayer.setWakeMode(context, mode);
    }

    /**
     * Kept and applied while playing.
     */
    public void setPlaybackSpeed(float speed) {
        mSpeed = speed;
        if (mState == STATE_STARTED) {
            applySpeed();
        }
    }

    private void applySpeed() {
        if (mSpeed != 1f) {
            mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void resetAllListeners() {
        mOnPreparedListener = null;
        mOnErrorListener = null;
        mOnVideoSizeChangedListener = null;
        mOnInfoListener = null;
        mOnBufferingUpdateListener = null;
        mOnCompletionListener = null;
        mOnSeekCompleteListener = null;
    }
}
