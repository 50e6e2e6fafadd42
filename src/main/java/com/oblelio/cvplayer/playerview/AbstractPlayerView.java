/*
 * Builds the player controls from one inflated layout and keeps them in step with playback. The
 * IPlayerView callbacks update the title, play button, seek bar, loading sign and function layer,
 * while every user input leaves as an action through a PlayerViewActionGenerator. Several views
 * can share a page, but only the one holding player focus passes its surface to the player and
 * forwards window focus. onPlayerFocusWillLose and onPlayerFocusWillGain carry the video info and
 * progress from one view to the next. The state store and components holder arrive through setters
 * after construction; until then their getters return null and the buttons that need them can't
 * work.
 */
package com.oblelio.cvplayer.playerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblelio.cvplayer.CVErrorCode;
import com.oblelio.cvplayer.PlayerComponentsHolder;
import com.oblelio.cvplayer.PlayerStateStore;
import com.oblelio.cvplayer.R;
import com.oblelio.cvplayer.action_generator.PlayerViewActionGenerator;
import com.oblelio.cvplayer.constant.EventIDConstant.PlayerViewEvent;
import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.interfaces.ICVFunctionLayout;
import com.oblelio.cvplayer.interfaces.IErrorReporter;
import com.oblelio.cvplayer.interfaces.IObtainPlayerComponentsHolder;
import com.oblelio.cvplayer.interfaces.IObtainPlayerStateStore;
import com.oblelio.cvplayer.interfaces.IPlayerHostPage;
import com.oblelio.cvplayer.interfaces.IPlayerView;
import com.oblelio.cvplayer.util.PlayerToastUtil;
import com.oblelio.cvplayer.util.PlayerUtil;
import com.oblelio.cvplayer.view.AbstractCVFunctionLayout;

import java.util.Map;

/**
 * A player view: the video surface, title, play button, progress bar, loading sign and the
 * function layer. It shows what CVPlayer tells it and sends the user's actions back.
 */
public abstract class AbstractPlayerView extends FrameLayout implements IPlayerView {

    /**
     * What a view hands to the next view of the same page when the player focus moves.
     */
    public static class PlayerViewState {
        /**
         * The video shown, or null when the losing view never opened one; the receiving view then
         * keeps its own info.
         */
        final CVPlayerInfo playerInfo;
        /**
         * Last reported progress and duration, in the unit the seek bar and the seek action use.
         */
        final long position;
        final long duration;

        PlayerViewState(CVPlayerInfo playerInfo, long position, long duration) {
            this.playerInfo = playerInfo;
            this.position = position;
            this.duration = duration;
        }
    }

    /**
     * Every user action leaves through this generator; no control calls the player directly.
     */
    private final PlayerViewActionGenerator mActionGenerator = new PlayerViewActionGenerator();
    private IPlayerHostPage mPlayerHost;
    private IObtainPlayerStateStore mObtainPlayerStateStore;
    private IObtainPlayerComponentsHolder mObtainPlayerComponentsHolder;
    /**
     * True only for the view that owns the player; it decides whether this view sends its surface
     * and window focus.
     */
    private boolean mPlayerFocused;
    /**
     * Tracks the surface lifetime, so the holder is offered only while its surface exists.
     */
    private boolean mSurfaceCreated;
    /**
     * Set while the user drags the seek bar, so progress updates don't move the thumb under the
     * finger.
     */
    private boolean mSeeking;
    /**
     * the user agreed to play on mobile data
     */
    private boolean mMobileNetAllowed;
    /**
     * Info of the video last opened or handed over; null before either happens.
     */
    private CVPlayerInfo mPlayerInfo;
    /**
     * Updated on every progress report, even while seeking, so a focus handover carries the latest
     * values.
     */
    private long mPosition;
    private long mDuration;
    private final SurfaceView mSurfaceView;
    private final ProgressBar mPbLoading;
    private final TextView mTvTitle;
    private final TextView mTvPosition;
    private final TextView mTvDuration;
    private final Button mBtnPlay;
    private final SeekBar mSeekBar;
    private final AbstractCVFunctionLayout mFunctionLayout;

    protected AbstractPlayerView(Context context, @NonNull IPlayerHostPage playerHost, boolean fullScreen) {
        super(context);
        // setPlayerHost can replace the host later; the back button asks getPlayerHost at click
        // time, so it reaches the current one.
        setPlayerHost(playerHost);
        setBackgroundResource(R.color.cv_player_background);
        LayoutInflater.from(context).inflate(R.layout.cv_view_player, this, true);
        mSurfaceView = (SurfaceView) findViewById(R.id.cv_surface_view);
        mPbLoading = (ProgressBar) findViewById(R.id.cv_pb_loading);
        mTvTitle = (TextView) findViewById(R.id.cv_tv_title);
        mTvPosition = (TextView) findViewById(R.id.cv_tv_position);
        mTvDuration = (TextView) findViewById(R.id.cv_tv_duration);
        mBtnPlay = (Button) findViewById(R.id.cv_btn_play);
        mSeekBar = (SeekBar) findViewById(R.id.cv_seek_bar);
        // Only the full-screen form shows a back button, which asks the host page to close.
        if (fullScreen) {
            View btnBack = findViewById(R.id.cv_btn_back);
            btnBack.setVisibility(VISIBLE);
            btnBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPlayerHost().onCloseHostPageButtonClick();
                }
            });
        } else {
            // the clock, network and battery bar belongs to the full screen only
            ((ViewGroup) findViewById(R.id.cv_ll_top)).removeView(findViewById(R.id.cv_top_layout));
        }
        // An empty anonymous subclass, since AbstractCVFunctionLayout is abstract; added after
        // inflation, it fills the view and draws above the other controls.
        mFunctionLayout = new AbstractCVFunctionLayout(context) {
        };
        addView(mFunctionLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The surface reaches the player either here or from onPlayerFocusChange, whichever of
        // surface creation and focus gain comes second, so both orders work.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceCreated = true;
                if (mPlayerFocused) {
                    mActionGenerator.setSurface(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only the flag is cleared; getSurfaceHolder then returns null, and a later focus
                // gain sends nothing until a new surface is created.
                mSurfaceCreated = false;
            }
        });
        mBtnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayButtonClick();
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the position text here; programmatic progress sets it in
                // onPlayProgressUpdating.
                if (fromUser) {
                    mTvPosition.setText(PlayerUtil.formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSeeking = false;
                // Seeks to the thumb's progress, which shares the duration's unit because the
                // duration is the bar's max.
                mActionGenerator.seek(seekBar.getProgress());
            }
        });
    }

    /**
     * Pauses while playing, resumes when ready, else plays the last video again.
     */
    private void onPlayButtonClick() {
        // Clicks do nothing until a state store is supplied.
        PlayerStateStore playerStateStore = getPlayerStateStore();
        if (playerStateStore == null) {
            return;
        }
        // Checked in this order: a playing video pauses, a prepared one resumes, and otherwise the
        // last tried video restarts at its current position with the current mobile-data consent.
        // With no tried video, the click does nothing.
        if (playerStateStore.isPlaying()) {
            mActionGenerator.pause();
        } else if (playerStateStore.isPlayerReady()) {
            mActionGenerator.resume();
        } else if (playerStateStore.getTryPlayVideoId() != null) {
            mActionGenerator.restart(false, mMobileNetAllowed);
        }
    }

    /**
     * Builds a function-layer button that restarts the last tried video. resetPosition true starts
     * it from 0, and the mobile-data consent is read when the button is clicked.
     */
    private ICVFunctionLayout.ButtonClickListener restartButton(int textId, final boolean resetPosition) {
        return new ICVFunctionLayout.ButtonClickListener(getContext().getString(textId)) {
            @Override
            public void onClick(View view) {
                mActionGenerator.restart(resetPosition, mMobileNetAllowed);
            }
        };
    }

    @Override
    public boolean isPlayerFocused() {
        return mPlayerFocused;
    }

    @Nullable
    @Override
    public PlayerViewState onPlayerFocusWillLose() {
        // Always returns a state, even before any video opened; its playerInfo is then null.
        return new PlayerViewState(mPlayerInfo, mPosition, mDuration);
    }

    @Override
    public void onPlayerFocusWillGain(@Nullable PlayerViewState playerViewState) {
        // Without a handed-over video, the view keeps its own title and progress.
        if (playerViewState != null && playerViewState.playerInfo != null) {
            mPlayerInfo = playerViewState.playerInfo;
            mTvTitle.setText(mPlayerInfo.getTitle());
            onPlayProgressUpdating(playerViewState.position, playerViewState.duration);
        }
        // The button text follows the store's playing state, and shows play when no store is set.
        mBtnPlay.setText(getPlayerStateStore() != null && getPlayerStateStore().isPlaying() ? R.string.cv_pause : R.string.cv_play);
    }

    @Override
    public void onPlayerFocusChange(boolean windowHasFocus) {
        // Losing focus stops this view from sending surfaces or window focus until focus returns.
        mPlayerFocused = windowHasFocus;
        if (windowHasFocus && mSurfaceCreated) {
            mActionGenerator.setSurface(mSurfaceView.getHolder());
        }
    }

    /**
     * A dialog or popup over the page takes the window focus; the player then pauses until the
     * focus comes back, unless the page turned these events off.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Views without player focus don't forward window focus, so only the focused view's
        // dialogs can pause the player.
        if (mPlayerFocused) {
            mActionGenerator.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    public void onShowVideoOpening(Bundle extraData, CVPlayerInfo cvPlayerInfo) {
        // Any notice layer is hidden as a new video opens; the start position is read from the
        // "position" key, which gives 0 when the key is absent.
        mPlayerInfo = cvPlayerInfo;
        mTvTitle.setText(cvPlayerInfo.getTitle());
        mFunctionLayout.hide();
        onPlayProgressUpdating(extraData.getLong("position"), cvPlayerInfo.getDuration());
    }

    @Override
    public void onVideoSizeChange(int curVideoWidth, int curVideoHeight) {
        // Zero or negative sizes are ignored, keeping the previous fixed size.
        if (curVideoWidth > 0 && curVideoHeight > 0) {
            mSurfaceView.getHolder().setFixedSize(curVideoWidth, curVideoHeight);
        }
    }

    @Override
    public void onBufferingUpdate(float percent) {
        // percent runs 0 to 100 of the bar's max, so a max of 120000 at 50 gives a secondary
        // progress of 60000. The product is a float, so a large max can't overflow int before the
        // cast.
        mSeekBar.setSecondaryProgress((int) (mSeekBar.getMax() * percent / 100));
    }

    @Override
    public void onPlayProgressUpdating(long progress, long duration) {
        mPosition = progress;
        mDuration = duration;
        // While the user drags, the thumb and position text are left alone; the duration text
        // below still updates.
        if (!mSeeking) {
            // The bar's range is the duration itself, narrowed to int, so progress and duration
            // must share a unit.
            mSeekBar.setMax((int) duration);
            mSeekBar.setProgress((int) progress);
            mTvPosition.setText(PlayerUtil.formatTime(progress));
        }
        mTvDuration.setText(PlayerUtil.formatTime(duration));
    }

    @Override
    public void onShowStartPlay(long duration, int firstStart, @Nullable Map<String, Integer> limitViewMap) {
        onHideLoading();
        // A duration of 0 or less keeps the current range; otherwise the stored position is shown
        // against the new duration.
        if (duration > 0) {
            onPlayProgressUpdating(mPosition, duration);
        }
        mBtnPlay.setText(R.string.cv_pause);
    }

    @Override
    public void onShowPause() {
        mBtnPlay.setText(R.string.cv_play);
    }

    @Override
    public void onShowLoading(int loadingReason) {
        mPbLoading.setVisibility(VISIBLE);
    }

    @Override
    public void onBeforePlayViewEvent(Message msg) {
        // Only the keep-screen-on event that carries the "keepScreenOn" key is acted on; without
        // the key, the setting stays as it is.
        if (msg.what == PlayerViewEvent.ON_SET_KEEP_SCREEN_ON && msg.getData().containsKey("keepScreenOn")) {
            setKeepScreenOn(msg.getData().getBoolean("keepScreenOn"));
        }
    }

    /**
     * Goes on with the next video; after the last one it offers to play again.
     */
    @Override
    public void onShowComplete(CVPlayerInfo cvPlayerInfo) {
        mBtnPlay.setText(R.string.cv_play);
        // The next video's play request carries the consent already given, so a user who agreed to
        // mobile data isn't asked again.
        if (cvPlayerInfo != null) {
            Bundle extras = new Bundle();
            extras.putBoolean("enableMobileNet", mMobileNetAllowed);
            mActionGenerator.play(cvPlayerInfo.getVideoId(), extras);
        } else {
            AbstractCVFunctionLayout.FunctionViewState state = new AbstractCVFunctionLayout.FunctionViewState();
            state.title = getContext().getString(R.string.cv_play_complete);
            // Play again restarts from position 0.
            state.buttonListener1 = restartButton(R.string.cv_play_again, true);
            onShowFunctionLayout(state);
        }
    }

    /**
     * Offers to retry and to report the error.
     */
    @Override
    public void onShowError(CVErrorCode cvErrorCode, final Bundle extra) {
        mBtnPlay.setText(R.string.cv_play);
        // what is the enum name, or "null". The title shows the numeric code instead, so
        // NETWORK_ERROR shows MediaPlayer.MEDIA_ERROR_IO's value while the report sends
        // "NETWORK_ERROR".
        final String what = String.valueOf(cvErrorCode);
        AbstractCVFunctionLayout.FunctionViewState state = new AbstractCVFunctionLayout.FunctionViewState();
        state.title = getContext().getString(R.string.cv_play_error, cvErrorCode == null ? what : String.valueOf(cvErrorCode.getCode()));
        // Retry keeps the current position.
        state.buttonListener1 = restartButton(R.string.cv_retry, false);
        state.buttonListener2 = new ICVFunctionLayout.ButtonClickListener(getContext().getString(R.string.cv_report)) {
            @Override
            public void onClick(View view) {
                // Reads the video id, title and detail from the error's extra at click time, so
                // extra and the components holder must both be present by then.
                getPlayerComponentsHolder().getIErrorReporter().report(what, extra.getString("videoId"),
                        extra.getString("videoTitle"), extra.getString("reportDetail"), new IErrorReporter.CallBack() {
                            @Override
                            public void onSuccess() {
                                PlayerToastUtil.showToast(getContext(), getContext().getString(R.string.cv_report_done));
                            }

                            @Override
                            public void onError() {
                                PlayerToastUtil.showToast(getContext(), getContext().getString(R.string.cv_report_failed));
                            }
                        });
            }
        };
        onShowFunctionLayout(state);
    }

    /**
     * Offers to retry and to test the network.
     */
    @Override
    public void onShowNetWorkUnable(final String tips) {
        mBtnPlay.setText(R.string.cv_play);
        AbstractCVFunctionLayout.FunctionViewState state = new AbstractCVFunctionLayout.FunctionViewState();
        state.title = getContext().getString(R.string.cv_network_unable);
        state.buttonListener1 = restartButton(R.string.cv_retry, false);
        // tips is used as a key into the store's video map; the net-test button appears only when
        // it names a known video.
        final CVPlayerInfo playerInfo = getPlayerStateStore() == null ? null : getPlayerStateStore().getVideoPlayBeanMap().get(tips);
        if (playerInfo != null) {
            state.buttonListener2 = new ICVFunctionLayout.ButtonClickListener(getContext().getString(R.string.cv_net_test)) {
                @Override
                public void onClick(View view) {
                    // The test runs for that video's levelLowId.
                    getPlayerComponentsHolder().getINetTestCallBack().test(playerInfo.getLevelLowId(), playerInfo.getVideoId());
                }
            };
        }
        onShowFunctionLayout(state);
    }

    /**
     * Plays on mobile data only when the user agrees; the video shown plays on once agreed.
     */
    @Override
    public void onShowNoticeMobileNetPlay(final String tips, long timeDelay) {
        AbstractCVFunctionLayout.FunctionViewState state = new AbstractCVFunctionLayout.FunctionViewState();
        state.title = getContext().getString(R.string.cv_mobile_net_notice);
        state.buttonListener1 = new ICVFunctionLayout.ButtonClickListener(getContext().getString(R.string.cv_continue_play)) {
            @Override
            public void onClick(View view) {
                // Consent lasts for the rest of this view's life and is passed on to later plays
                // and restarts.
                mMobileNetAllowed = true;
                Bundle extras = new Bundle();
                extras.putBoolean("enableMobileNet", true);
                mActionGenerator.play(tips, extras);
            }
        };
        // tips is the video id here and must be non-null. When consent was given before and this
        // is the video already shown, the button's action runs at once and no notice appears.
        if (mMobileNetAllowed && mPlayerInfo != null && tips.equals(mPlayerInfo.getVideoId())) {
            state.buttonListener1.onClick(this);
        } else {
            onShowFunctionLayout(state);
        }
    }

    @Override
    public void onHideLoading() {
        mPbLoading.setVisibility(GONE);
    }

    @Override
    public void onSetCoverImage(Bitmap image) {
        // The cover replaces the background colour set in the constructor.
        setBackground(new BitmapDrawable(getResources(), image));
    }

    @Override
    public void onShowFunctionLayout(AbstractCVFunctionLayout.FunctionViewState functionViewState) {
        // The layer replaces the loading sign, so a stalled load shows only the notice.
        onHideLoading();
        mFunctionLayout.show(functionViewState);
    }

    @Override
    public void onVideoStartRender() {
        // The first rendered frame ends the loading sign.
        onHideLoading();
    }

    @Override
    public void setObtainPlayerStateStore(IObtainPlayerStateStore obtainPlayerStateStore) {
        mObtainPlayerStateStore = obtainPlayerStateStore;
    }

    @Override
    public void setObtainPlayerComponentsHolder(IObtainPlayerComponentsHolder playerComponentsHolder) {
        mObtainPlayerComponentsHolder = playerComponentsHolder;
    }

    @Override
    public void setPlayerHost(@NonNull IPlayerHostPage playerHost) {
        mPlayerHost = playerHost;
    }

    @Override
    public IPlayerHostPage getPlayerHost() {
        return mPlayerHost;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        // This view draws through a SurfaceView, so it has no texture to give.
        return null;
    }

    /**
     * @return null until the surface exists
     */
    @Override
    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceCreated ? mSurfaceView.getHolder() : null;
    }

    @Override
    public PlayerComponentsHolder getPlayerComponentsHolder() {
        // Null until setObtainPlayerComponentsHolder is called.
        return mObtainPlayerComponentsHolder == null ? null : mObtainPlayerComponentsHolder.getPlayerComponentsHolder();
    }

    @Override
    public PlayerStateStore getPlayerStateStore() {
        // Null until setObtainPlayerStateStore is called; each use in this class checks for that.
        return mObtainPlayerStateStore == null ? null : mObtainPlayerStateStore.getPlayerStateStore();
    }

    @Override
    public boolean onBackPress() {
        // Never consumes the back press, so the host handles it.
        return false;
    }
}
