/*
 * Plays online videos by id and local files by path through a BokeccMediaPlayer, and turns the
 * player's callbacks into calls on a PlayerActionGenerator. The constructor reads the SDK
 * credentials from the config bundle and registers every listener. Each play, definition change or
 * network line change goes through configMediaPlayer, which resets the player, applies the saved
 * preferences and attaches the display from the player view held by PlayerComponentsHolder.
 * Progress is reported by a Runnable that reposts itself on a Handler; it is started on render,
 * buffer end, seek completion or start, and is cancelled on pause, seek, stop, error, completion
 * and reconfiguration. Local files are decoded through ILocalFileProcessor before they play and
 * encoded again when stopped.
 */
package com.oblelio.cvplayer.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bokecc.sdk.mobile.play.DWSpeedMediaPlayer;
import com.oblelio.cvplayer.CVErrorCode;
import com.oblelio.cvplayer.PlayerComponentsHolder;
import com.oblelio.cvplayer.action_generator.PlayerActionGenerator;
import com.oblelio.cvplayer.constant.PlayerConfigConstant;
import com.oblelio.cvplayer.interfaces.ILocalFileProcessor;
import com.oblelio.cvplayer.interfaces.IObtainContext;
import com.oblelio.cvplayer.interfaces.IPlayerController;
import com.oblelio.cvplayer.interfaces.IPlayerView;
import com.oblelio.cvplayer.media_player.BokeccMediaPlayer;
import com.oblelio.cvplayer.util.PlayerLog;
import com.oblelio.cvplayer.util.PlayerUtil;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 负责本地和在线视频播放
 */

public class PlayerController implements IPlayerController {
    public static final String TAG = "PlayerController";
    private final PlayerComponentsHolder mPlayerComponentHolder;
    private final Handler mHandler;
    private final PlayerActionGenerator mActionGenerator;
    private final BokeccMediaPlayer mMediaPlayer;
    private final IObtainContext mObtainContext;
    /**
     * Defaults to true. It decides whether stop re-encodes a local file and whether setDefinition
     * and setNetworkLine do anything.
     */
    private boolean mOnLineVideo = true;
    private final SharedPreferences mSharedPreferences;
    /**
     * Sent with progress, completion and unclassified error events. playOnLine compares it with
     * the new id to decide whether to stop first.
     */
    private String mCurrentVideoId;
    /**
     * Surface built from the view's SurfaceTexture. This class owns it: it is released when
     * setDisplay replaces it and in destroy.
     */
    private Surface mSurface;
    /**
     * Each run reports position and duration, then posts itself again after the configured period.
     * One post therefore keeps updates going until the handler's callbacks are removed.
     */
    private final Runnable mProgressChangeRunnable = new Runnable() {
        @Override
        public void run() {
            mActionGenerator.onProgressChange(mCurrentVideoId, mMediaPlayer.getCurrentPosition(),
                    mMediaPlayer.getDuration());
            mHandler.postDelayed(this, PlayerConfigConstant.getPlayerProgressUpdatePeriod());
        }
    };

    public PlayerController(final IObtainContext obtainContext, Bundle configBundle, PlayerComponentsHolder playerComponentsHolder) {
        this.mObtainContext = obtainContext;
        this.mPlayerComponentHolder = playerComponentsHolder;
        this.mActionGenerator = new PlayerActionGenerator();
        // The handler is bound to the Looper of the thread that builds the controller, so progress
        // runs and removals happen on that thread, and that thread must have a Looper.
        mHandler = new Handler(Looper.myLooper());
        mSharedPreferences = PlayerUtil.getSharedPreferences(mObtainContext.getContext());
        // Both credentials are required. A missing key throws NullPointerException before any
        // player is created.
        final String sdkId = configBundle.getString("bokecc.sdkId");
        if (sdkId == null) {
            throw new NullPointerException("bokercc sdkId is null");
        }
        String skdKey = configBundle.getString("bokecc.sdkKey");
        if (skdKey == null) {
            throw new NullPointerException("bokercc skdKey is null");
        }
        mMediaPlayer = new BokeccMediaPlayer(mObtainContext.getContext(), sdkId, skdKey);
        //-----------------------------设置播放器监听器-------------------------------------//

        //准备
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The bundle carries the duration, the available definitions if the player reports
                // any, and the current definition code.
                Bundle bundle = new Bundle();
                bundle.putLong("duration", mp.getDuration());
                final Map<String, Integer> definitions = mMediaPlayer.getDefinitions();
                if (definitions != null) {
                    // Copying into a ConcurrentSkipListMap orders the definitions by name and
                    // gives the bundle a Serializable map.
                    bundle.putSerializable("definitionsMap", new ConcurrentSkipListMap<>(definitions));
                }
                bundle.putInt("definitionCode", mMediaPlayer.getDefinitionCode());
                mActionGenerator.onPrepared(bundle);
            }
        });

        //播放错误
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Progress updates stop first, so no position reports follow an error.
                cancelProgressChangeEvent();
                PlayerLog.e(TAG, MessageFormat.format("onError:{0}:{1}", what, extra));
                Bundle bundle = new Bundle();
                bundle.putInt("what", what);
                bundle.putInt("extra", extra);
                // Only the three matched error codes map to a CVErrorCode. Any other code goes to
                // onErrorOtherReason together with the current video id.
                if (what == CVErrorCode.INVALID_REQUEST.getCode()) {
                    mActionGenerator.onError(CVErrorCode.INVALID_REQUEST, bundle);
                } else if (what == CVErrorCode.PROCESS_FAIL.getCode()) {
                    mActionGenerator.onError(CVErrorCode.PROCESS_FAIL, bundle);

                } else if (what == CVErrorCode.NETWORK_ERROR.getCode()) {
                    mActionGenerator.onError(CVErrorCode.NETWORK_ERROR, bundle);

                } else {
                    PlayerLog.e(TAG, MessageFormat.format("ignore MediaPlayer error :{0}:{1}", what, extra));
                    mActionGenerator.onErrorOtherReason(bundle, mCurrentVideoId);
                }
                // Returns true for every error code, marking each one as handled.
                return true;
            }
        });

        //视频尺寸变化
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                mActionGenerator.onVideoSizeChange(width, height);
            }
        });
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Case 3 has no break on purpose: the render start also runs the buffer-end steps,
                // so progress updates begin as soon as the first frame shows. False is returned
                // for every code.
                switch (what) {
                    //开始渲染，继续执行缓冲结束的处理
                    case 3:
                        mActionGenerator.onVideoStartRender();
                    //缓冲结束
                    case 702:
                        startProgressChangeEvent();
                        mActionGenerator.onBufferEnd();
                        break;
                    //缓冲开始
                    case 701:
                        mActionGenerator.onBufferStart();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mActionGenerator.onBufferingUpdate(percent);
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops the progress chain before reporting the end, so no stale position follows
                // the completion event.
                cancelProgressChangeEvent();
                mActionGenerator.onComplete(mCurrentVideoId);
            }
        });
        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                mActionGenerator.onSeekComplete();
                // seek cancels progress updates, and they restart here once the seek finishes.
                startProgressChangeEvent();
            }
        });
    }

    private void cancelProgressChangeEvent() {
        // Passing null removes every pending post on this handler, not only the progress runnable.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置通用的播放配置
     */
    private void configMediaPlayer(long seekPosition) {
        // reset comes first so the previous source and state are cleared before the saved options
        // are applied. Preference defaults are speed 1f, high definition, and hard decode taken
        // from PlayerConfigConstant.
        cancelProgressChangeEvent();
        mMediaPlayer.reset();
        mMediaPlayer.enableSoundTouch();//启用倍速播放
        mMediaPlayer.unablePreparedAutoPlay();
        mMediaPlayer.setScreenOnWhilePlaying(true);
        mMediaPlayer.frameDrop();
        //设置播放速度
        mMediaPlayer.setPlaybackSpeed(mSharedPreferences.getFloat("playBackSpeed", 1f));
        //设置初始清晰度
        final int definitionCode = mSharedPreferences.getInt("defaultDefinitionCode", DWSpeedMediaPlayer.HIGH_DEFINITION);
        mMediaPlayer.setDefaultDefinition(definitionCode);
        //硬解
        boolean hardDecode = mSharedPreferences.getBoolean("hardDecode", PlayerConfigConstant.getHardDecodeEnableDefault());
        // Only switches hardware decoding on. A false preference makes no call here.
        if (hardDecode) {
            mMediaPlayer.setHardwareDecodeEnable(true);
        }

        // A position of 0 or less starts from the beginning. For example, 30000 is passed to
        // seekAtStart and playback opens there.
        if (seekPosition > 0) {
            mMediaPlayer.seekAtStart(seekPosition);
        }

        // The display is attached last, after reset, so the new source renders to the current
        // surface.
        setDisplay();
    }

    @Nullable
    private SurfaceHolder getSurfaceHolder() {
        // Returns null when no player view is registered.
        final IPlayerView playerView = mPlayerComponentHolder.getPlayerView();
        return playerView != null ? playerView.getSurfaceHolder() : null;
    }

    /**
     * A SurfaceHolder takes priority over a SurfaceTexture. If the view offers neither, no display
     * is set. Each texture call wraps the texture in a new Surface and releases the previous one.
     */
    private void setDisplay() {
        // A SurfaceHolder takes precedence. The old Surface is released only after the player has
        // been switched to the new one.
        if (getSurfaceHolder() != null) {
            mMediaPlayer.setDisplay(getSurfaceHolder());
        } else if (getSurfaceTexture() != null) {
            final Surface oldSurface = mSurface;
            mSurface = new Surface(getSurfaceTexture());
            mMediaPlayer.setSurface(mSurface);
            if (oldSurface != null) {
                oldSurface.release();
            }
        }
    }

    /**
     * This removes any pending progress post before adding a new one, so only one update chain
     * runs.
     */
    private void startProgressChangeEvent() {
        mHandler.removeCallbacks(mProgressChangeRunnable);
        mHandler.postDelayed(mProgressChangeRunnable, PlayerConfigConstant.getPlayerProgressUpdatePeriod());
    }


    @Override
    public void destroy() {
        // stop runs first, so an offline file is re-encoded. Listeners are cleared before release,
        // so no callback reaches the action generator afterward.
        stop();
        mMediaPlayer.resetAllListeners();
        mMediaPlayer.reset();
        mMediaPlayer.release();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        cancelProgressChangeEvent();
        PlayerLog.d(TAG, "player destroy");
    }

    @Nullable
    public SurfaceTexture getSurfaceTexture() {
        final IPlayerView playerView = mPlayerComponentHolder.getPlayerView();
        // Returns null both when there is no view and when the view has no texture.
        return playerView != null && playerView.getSurfaceTexture() != null ? playerView.getSurfaceTexture() : null;
    }

    public boolean isOnLineVideo() {
        return mOnLineVideo;
    }

    @Override
    public void pause() {
        // An IllegalStateException from a player that can't pause is caught and printed. Progress
        // has already been cancelled by then.
        cancelProgressChangeEvent();
        try {
            mMediaPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playOffLine(String videoId, String videoPath, long seekPosition, boolean playWhenReady) {
        // stop runs before mCurrentVideoId and the mode change, so the previous local file is
        // re-encoded under its own id before the new one is decoded.
        cancelProgressChangeEvent();
        stop();
        mCurrentVideoId = videoId;
        setOnLineVideo(false);

        //解码视频
        final ILocalFileProcessor localFileProcessor = mPlayerComponentHolder.getLocalFileProcessor();
        if (localFileProcessor != null) {
            PlayerLog.w(TAG, "decode local video" + localFileProcessor.doDecodeLocalVideoFile(mCurrentVideoId));
        } else {
            PlayerLog.w(TAG, "u forget set localFileProcessor");
        }

        // The player is configured after decoding, and prepare then runs synchronously. IO,
        // argument and state failures are all reported as LOCAL_File_ERROR with a null bundle.
        configMediaPlayer(seekPosition);

        try {
            mMediaPlayer.setDataSource(videoPath);
            mMediaPlayer.prepare();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            PlayerLog.e(TAG, e);
            mActionGenerator.onError(CVErrorCode.LOCAL_File_ERROR, null);
        }
    }

    @Override
    public void playOnLine(String videoId, long seekPosition, boolean playWhenReady) {
        cancelProgressChangeEvent();
        // Replaying the same id skips stop and only reconfigures and prepares again. A different
        // id stops the old video first.
        if (!TextUtils.equals(mCurrentVideoId, videoId)) {
            stop();
        }
        mCurrentVideoId = videoId;
        setOnLineVideo(true);
        configMediaPlayer(seekPosition);
        mMediaPlayer.setOnLinePlayVideoId(videoId);
        // Preparation is asynchronous; the OnPreparedListener later reports duration and
        // definitions.
        mMediaPlayer.prepareAsync();
    }

    @Override
    public void seek(long position) {
        // Progress updates stay off until onSeekComplete restarts them.
        mMediaPlayer.seekTo(position);
        cancelProgressChangeEvent();
    }

    @Override
    public void setDefinition(int definitionCode, long currentPosition) {
        // Does nothing for offline videos. The player is reset and set to start at currentPosition
        // before the definition changes. An IOException is reported as NETWORK_ERROR.
        if (mOnLineVideo) {
            try {
                configMediaPlayer(currentPosition);
                final Context context = mObtainContext.getContext();
                mMediaPlayer.setDefinition(context, definitionCode);
            } catch (IOException e) {
                PlayerLog.e(TAG, e);
                mActionGenerator.onError(CVErrorCode.NETWORK_ERROR, null);
            }
        }
    }

    @Override
    public void setNetworkLine(int networkLine, long currentPosition) {
        // Online only. Loading is announced first, then the player is reset to resume at
        // currentPosition. A NullPointerException from the line toggle is printed and preparation
        // still runs.
        if (mOnLineVideo) {
            mActionGenerator.onBufferStart();
            configMediaPlayer(currentPosition);
            try {
                mMediaPlayer.toogleNetWorkLine();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            mMediaPlayer.prepareAsync();
        }
    }

    public PlayerController setOnLineVideo(boolean mOnLineVideo) {
        this.mOnLineVideo = mOnLineVideo;
        return this;
    }

    @Override
    public void setOption(int optionCode, boolean value) {
        // Only option code 10, hardware decode, is handled. Other codes are ignored, and the value
        // is not written to preferences.
        switch (optionCode) {
            //硬解
            case 10:
                mMediaPlayer.setHardwareDecodeEnable(value);
                break;
            default:
                break;
        }
    }

    @Override
    public void setSpeed(@FloatRange(from = 0.5, to = 2) float speed) {
        // The 0.5–2 range is an annotation only and is not checked here. The speed is not saved to
        // preferences, so configMediaPlayer applies the stored one again.
        mMediaPlayer.setPlaybackSpeed(speed);
    }


    @Override
    public void setSurface(SurfaceHolder surfaceHolder) {
        // The holder argument is not used. The display is read again from the player view.
        setDisplay();
    }

    @Override
    public void start() {
        // Starts the progress chain right after playback starts.
        mMediaPlayer.start();
        startProgressChangeEvent();
    }

    @Override
    public void stop() {
        // A local file is re-encoded only for offline playback with a non-empty id. Any exception
        // from the player's stop is caught, so cancelling progress always runs.
        if (!isOnLineVideo() && !TextUtils.isEmpty(mCurrentVideoId)) {
            //编码视频
            final ILocalFileProcessor localFileProcessor = mPlayerComponentHolder.getLocalFileProcessor();
            if (localFileProcessor != null) {
                PlayerLog.w(TAG, "encode local video" + localFileProcessor.doEncodeLocalVideoFile(mCurrentVideoId));
            } else {
                PlayerLog.w(TAG, "u forget set localFileProcessor");
            }
        }
        try {
            mMediaPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cancelProgressChangeEvent();
    }
}
