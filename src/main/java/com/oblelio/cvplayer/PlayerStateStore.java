/*
 * Keeps the playback state of a video player and turns incoming action messages into events for
 * three receivers: the player engine, the player view and listener callbacks. The constructor
 * registers one IActionHandler per action key with the base store. Each handler reads and updates
 * shared fields, such as the current and attempted video ids, the ready, buffering and auto-play
 * flags and the ordered playlist of CVPlayerInfo entries, then forwards the same Message onward.
 * sendPlayerEvent moves the internal player state before forwarding, and setCurrentPlayerState
 * drives the loading view, the keep-screen-on event and the play time recorder. Starting a video
 * goes through playVideoActionHandler, which chooses local, online or blocked playback.
 */
package com.oblelio.cvplayer;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.oblelio.cvplayer.action_generator.PlayerActionGenerator;
import com.oblelio.cvplayer.action_generator.PlayerViewActionGenerator;
import com.oblelio.cvplayer.constant.EventIDConstant.PlayerEvent;
import com.oblelio.cvplayer.constant.EventIDConstant.PlayerListenerEvent;
import com.oblelio.cvplayer.constant.EventIDConstant.PlayerViewEvent;
import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.event_receiver.PlayerEventReceiver;
import com.oblelio.cvplayer.event_receiver.PlayerListenerInfoEventReceiver;
import com.oblelio.cvplayer.event_receiver.PlayerViewEventReceiver;
import com.oblelio.cvplayer.imples.AbstractStateStore;
import com.oblelio.cvplayer.interfaces.IActionHandler;
import com.oblelio.cvplayer.interfaces.ICVFunctionLayout;
import com.oblelio.cvplayer.interfaces.ICVPlayerInfoRecord;
import com.oblelio.cvplayer.interfaces.ILocalFileProcessor;
import com.oblelio.cvplayer.interfaces.IObtainContext;
import com.oblelio.cvplayer.interfaces.IVideoRecordDB;
import com.oblelio.cvplayer.util.PlayTimeRecorder;
import com.oblelio.cvplayer.util.PlayerLog;
import com.oblelio.cvplayer.util.PlayerNetworkUtil;
import com.oblelio.cvplayer.util.PlayerUtil;
import com.oblelio.cvplayer.view.AbstractCVFunctionLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlayerStateStore extends AbstractStateStore {
    /**
     * Lifecycle values written into mActivityState by the handlers for keys 1000, 1001, 1002 and
     * 1006.
     */
    public static final int ACTIVITY_STATE_CREATED   = 0;
    public static final int ACTIVITY_STATE_ON_FRONT  = 1;
    public static final int ACTIVITY_STATE_STOPED    = 2;
    public static final int ACTIVITY_STATE_DESTROYED = 3;
    public static final String TAG            = "PlayerStateStore";
    /**
     * Player states kept in mCurrentPlayerState. setCurrentPlayerState maps each one to the ready
     * and buffering flags, and only PLAYER_STATE_PLAYING counts as playing for isPlaying.
     */
    public static final int    PLAYER_STATE_IDLE = 0;
    public static final int PLAYER_STATE_PREPARING = 1;
    public static final int PLAYER_STATE_PREPARED  = 2;
    public static final int PLAYER_STATE_PLAYING   = 3;
    public static final int PLAYER_STATE_PAUSE     = 4;
    public static final int PLAYER_STATE_ERROR     = 5;
    private final PlayerViewEventReceiver mPlayerViewEventReceiver;
    private final PlayerListenerInfoEventReceiver mPlayerListenerInfoEventReceiver;
    /**
     * True after PREPARED, PLAYING or PAUSE and false after IDLE, PREPARING or ERROR.
     * PlayerReadyActionHandler subclasses branch on it.
     */
    private boolean mPlayerIsReady = false;
    /**
     * Playlist keyed by video id. LinkedHashMap keeps insertion order, which getNextPlayId and the
     * index put into the play bundle depend on. The key 9 handler replaces its contents.
     */
    private final Map<String, CVPlayerInfo> mVideoPlayBeanMap       = new LinkedHashMap<>();
    /**
     * Id of the video whose playback was actually started. It is set only when
     * playVideoActionHandler takes the local or online branch, so a blocked attempt leaves it on
     * the previous video.
     */
    private String                                 mCurrentPlayerInfoId  = null;
    /**
     * Id of the last video that playVideoActionHandler found in the playlist. It is set even when
     * the network checks block playback, and the key 10 replay and the error handler read it.
     */
    private String                                 mTryPlayVideoId  = null;
    private String                                 mChapterName     = null;
    /**
     * Starts true, so the first change to false sends ON_HIDE_LOADING. setPlayerIsBuffering sends
     * a view event only when this value flips.
     */
    private boolean                                mPlayerIsBuffering    = true;
    /**
     * Whether playback should start by itself once the player is prepared or buffering ends. Play
     * starts and seeks set it; pauses, stops, blocked network and the lifecycle stop clear it.
     */
    private boolean mBufferedAutoPlay = false;
    /**
     * Whether playback was paused without the user asking, so a regained window focus or front
     * state may restart it. Play starts and automatic pauses set it; the explicit pause and the
     * audition end clear it.
     */
    private boolean mNeedResumePlay = false;
    private final PlayerEventReceiver mPlayerEventReceiver;
    /**
     * Checked by the key 12 handler. While false, focus changes are only logged and do not pause
     * or resume.
     */
    private AtomicBoolean mWindowFocusEventEnable = new AtomicBoolean(true);
    private final IObtainContext mObtainContext;
    //本地播放标志
    private boolean mIsLocalPlay = false;
    /**
     * Consecutive reconnect attempts for mReconnectVideoId. A prepared report resets it to 0.
     */
    private int mReconnectCount = 0;
    private String mReconnectVideoId;
  private final Bundle mPlayInfoBundle = new Bundle();
    private int mActivityState = 0;
    /**
     * Written only through setCurrentPlayerState, which compares the old value with the new one
     * before storing it, to decide whether the play time recorder marks a start or an end.
     */
    private int mCurrentPlayerState = 0;
    private final PlayerComponentsHolder mPlayerComponentsHolder;
    /**
     * Built at the end of the constructor from the components holder and the context. It backs
     * getTodayPlayDuration.
     */
    private final PlayTimeRecorder mPlayTimeRecorder;

    /**
     * Handlers are registered before the final fields are assigned. This works because handlers
     * read those fields only when a message arrives, not at registration.
     */
    PlayerStateStore(PlayerComponentsHolder playerComponentsHolder, IObtainContext obtainContext, PlayerEventReceiver playerEventReceiver, PlayerViewEventReceiver playerViewEventReceiver, PlayerListenerInfoEventReceiver playerListenerInfoEventReceiver) {
        // playVideoActionHandler is a field initializer, so it already exists here even though it
        // is declared further down.
        addActionHandler(0,playVideoActionHandler);
        addActionHandler(10, new IActionHandler() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle data = msg.getData();
                // Replays the last attempted video. The id comes from mTryPlayVideoId, not from
                // the incoming message.
                data.putString("videoId", mTryPlayVideoId);
                // resetPosition true becomes seekAtStart false, so playVideoActionHandler skips
                // the saved position. A missing resetPosition reads false, which seeks to the
                // saved position.
                data.putBoolean("seekAtStart", !data.getBoolean("resetPosition", false));
                playVideoActionHandler.handleMessage(msg);
                return true;
            }
        });
        // Pause handler. When the player is ready it clears both auto-play flags, so neither
        // buffering end nor focus or front events restart playback. It then pauses the player,
        // shows the pause view and notifies listeners.
        addActionHandler(1, new PlayerReadyActionHandler(){
            @Override
            protected boolean doOnPlayerNotReady(Message msg) {
                // Auto-play is cleared even while the player is not ready, so a pending prepare
                // will not start playback on its own when the prepared report arrives.
                mBufferedAutoPlay = false;
                return false;
            }

            @Override
            protected boolean doOnPlayerReady(Message msg) {
                mBufferedAutoPlay = false;
                mNeedResumePlay = false;
                sendPlayerEvent(PlayerEvent.TO_PAUSE_VIDEO, msg);
                sendViewEvent(PlayerViewEvent.ON_SHOW_PAUSE, msg);
                // Listeners get the id of the video being paused, which can differ from
                // mTryPlayVideoId after a blocked attempt.
                msg.getData().putString("videoId", getCurrentPlayerInfoId());
                sendPlayerListenerEvent(PlayerListenerEvent.ON_NOTIFY_PAUSE, msg);
                return true;
            }
        });
        //player开始播放
        addActionHandler(2, new PlayerReadyActionHandler(){
                    @Override
                    protected boolean doOnPlayerNotReady(Message msg) {
                        return false;
                    }

                    @Override
                    protected boolean doOnPlayerReady(Message msg) {
                        // sendPlayerEvent moves the state to PLAYING, which turns buffering off
                        // and asks the view to keep the screen on before the start command goes
                        // out.
                        sendPlayerEvent(PlayerEvent.TO_START_VIDEO, msg);
                        sendViewEventShowPlaying(msg);
                        sendPlayerListenerEvent(PlayerListenerEvent.ON_NOTIFY_PLAYING, msg);
                        return true;
                    }
                }
        );
        addActionHandler(4, new PlayerReadyActionHandler(){
                    @Override
                    protected boolean doOnPlayerNotReady(Message msg) {
                        return false;
                    }

                    @Override
                    protected boolean doOnPlayerReady(Message msg) {
                        // Shows loading before the seek and sets mBufferedAutoPlay, so the
                        // buffering-end handler (key 108) starts playback after the seek, even if
                        // the player was paused before.
                        setPlayerIsBuffering(true, msg);
                        sendPlayerEvent(PlayerEvent.TO_SEEK_VIDEO, msg);
                        mBufferedAutoPlay = true;
                        return true;
                    }
                }
        );
        addActionHandler(7, new IActionHandler() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        sendPlayerEvent(PlayerEvent.TO_SET_SPEED, msg);
                        return true;
                    }
                }
        );
        addActionHandler(8, new IActionHandler() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        sendPlayerEvent(PlayerEvent.TO_SET_SURFACE, msg);
                        return true;
                    }
                }
        );
        addActionHandler(5, new IActionHandler() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // Adds the current position so the player can continue at the same point
                        // after the definition switch. With no current video, the event goes out
                        // without a position.
                        CVPlayerInfo playerInfoBean = getCurrentCVPlayerInfo();
                        if (playerInfoBean != null) {
                            msg.getData().putLong("position", playerInfoBean.getCurrentPosition());
                        }
                        sendPlayerEvent(PlayerEvent.TO_SET_DEFINITION, msg);
                        return true;
                    }
                }
        );
        addActionHandler(6, new IActionHandler() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        CVPlayerInfo playerInfoBean = getCurrentCVPlayerInfo();
                        if (playerInfoBean != null) {
                            msg.getData().putLong("position", playerInfoBean.getCurrentPosition());
                        }
                        sendPlayerEvent(PlayerEvent.TO_SET_NET_LINE, msg);
                        return false;
                    }
                }
        );
        addActionHandler(9, new IActionHandler() {
            @Override
            public boolean handleMessage(Message msg) {
                // Replaces the playlist but keeps the existing CVPlayerInfo objects, so the
                // position, duration and completed state of videos still present survive. Example:
                // old map {a, b} and new list [b', c] give {b (the old object), c}, and a is
                // dropped. A null or empty list leaves the map unchanged, while the chapter name
                // is still overwritten.
                mChapterName = msg.getData().getString("chapterName");
                // The snapshot is taken before clear() so old entries can still be looked up by
                // id.
                Map<String, CVPlayerInfo> oldBeanList = new LinkedHashMap<>(mVideoPlayBeanMap);
                //新的安排数据。
                @SuppressWarnings("unchecked")List<CVPlayerInfo> newBeanList = (List<CVPlayerInfo>) msg.obj;
                if (newBeanList != null && !newBeanList.isEmpty()) {
                    mVideoPlayBeanMap.clear();
                    for (CVPlayerInfo info : newBeanList) {
                        // A duplicate id in the new list keeps the position of its first
                        // occurrence, because put on an existing LinkedHashMap key does not change
                        // the order.
                        CVPlayerInfo oldBean = oldBeanList.get(info.getVideoId());
                        if (oldBean != null) {
                            mVideoPlayBeanMap.put(info.getVideoId(), oldBean);
                        } else {
                            mVideoPlayBeanMap.put(info.getVideoId(), info);
                        }
                    }
                }
                return true;
            }
        });


        addActionHandler(11, new IActionHandler() {

            @Override
            public boolean handleMessage(Message msg) {
                sendPlayerEvent(PlayerEvent.TO_SET_OPTION, msg);
                return true;
            }
        });
        //处理窗口焦点事件
        addActionHandler(12, new IActionHandler() {

            @Override
            public boolean handleMessage(Message msg) {
                // A missing focus key reads false and counts as losing focus, which pauses a
                // playing video.
                boolean focus = msg.getData().getBoolean("focus");
                if (mWindowFocusEventEnable.get()) {
                    if (focus) {
                        ifPausePerformPlaying(msg);
                    } else {
                        ifPlayingPreformPause(msg);
                    }
                } else {
                    PlayerLog.d(TAG, "window focus event unable miss:focus" + focus);
                }
                return true;
            }
        });
        addActionHandler(13, new IActionHandler() {

            @Override
            public boolean handleMessage(Message msg) {
                return true;
            }
        });
        addActionHandler(14, new IActionHandler() {

            @Override
            public boolean handleMessage(Message msg) {
                return true;
            }
        });

        addActionHandler(100, new IActionHandler() {
            @Override
            public boolean handleMessage(Message msg) {
                // The error state clears the ready and buffering flags and turns keep-screen-on
                // off before the error view is shown.
                setCurrentPlayerState(PLAYER_STATE_ERROR, msg);
                // Uses the attempted id rather than the current one, so the error details describe
                // the video that failed to start.
                CVPlayerInfo playerInfoBean = mVideoPlayBeanMap.get(mTryPlayVideoId);
                if (playerInfoBean != null) {
                    msg.getData().putString("videoId", playerInfoBean.getVideoId());
                    msg.getData().putString("videoTitle", playerInfoBean.getTitle());
                    msg.getData().putString("reportDetail", playerInfoBean.getLevelLowId() + playerInfoBean.getLevelMiddleId() + playerInfoBean.getLevelTopId());
                }
                sendViewEvent(PlayerViewEvent.ON_SHOW_ERROR, msg);
                sendPlayerListenerEvent(PlayerListenerEvent.ON_NOTIFY_ERROR, msg);
                return true;
            }
        });

        addActionHandler(101, new IActionHandler() {

            @Override
            public boolean handleMessage(Message msg) {
                // Stores the duration and, for online play only, the definition map and code in
                // the current info's bundle, so sendViewEventShowPlaying can resend them later.
                // Local play keeps whatever the bundle already held.
                if (getCurrentCVPlayerInfo() != null) {
                    getCurrentCVPlayerInfo().setDuration(msg.getData().getLong("duration"));
                    Bundle bundle = getCurrentCVPlayerInfo().getBundle();
                    if (!mIsLocalPlay) {
                        bundle.putSerializable("definitionsMap", msg.getData().getSerializable("definitionsMap"));
                        bundle.putInt("definitionCode", msg.getData().getInt("definitionCode"));
                    }
                }
                setCurrentPlayerState(PLAYER_STATE_PREPARED, msg);
                // A successful prepare resets the reconnect counter, so later failures get a fresh
                // set of retries.
                mReconnectCount = 0;
                sendViewEventShowPlaying(msg);
                // Starts automatically only if the play request set mBufferedAutoPlay and no pause
                // has cleared it since.
                if (mBufferedAutoPlay) {
                    sendPlayerEvent(PlayerEvent.TO_START_VIDEO, msg);
                }
                // For role type 1 the view gets a message with the watch limit, formatted by
                // PlayerUtil.ms2SHI_FEN.
                if (getCurrentCVPlayerInfo() != null && getCurrentCVPlayerInfo().getRoleType() == 1) {
                    msg.getData().putString("message", MessageFormat.format("试听{0}", PlayerUtil.ms2SHI_FEN(getCurrentCVPlayerInfo().getLimitWatchPosition())));
                    sendViewEvent(3, msg);
                }
                return true;
            }
        });

        addActionHandler(103, new IActionHandler() {

            @Override
            public boolean handleMessage(Message msg) {
                if (getCurrentCVPlayerInfo() != null) {
                    // Marking the video completed makes the next playVideoActionHandler call for
                    // it restart at 0 instead of at its end.
                    getCurrentCVPlayerInfo().setCompleted(true);
                }
                setCurrentPlayerState(PLAYER_STATE_IDLE, msg);
                // nextPlayInfo is null when getNextPlayId finds no playable next entry. The cast
                // throws ClassCastException if a non-null info is not Parcelable.
                CVPlayerInfo nextPlayInfo = getVideoPlayBeanMap().get(getNextPlayId());
                msg.getData().putParcelable("nextPlayInfo", (Parcelable) nextPlayInfo);
                sendViewEvent(PlayerViewEvent.ON_SHOW_COMPLETE, msg);
                sendPlayerListenerEvent(PlayerListenerEvent.ON_NOTIFY_PLAY_COMPLETE, msg);
                return true;
            }
        });
        addActionHandler(105, new IActionHandler() {
            @Override
            public boolean handleMessage(Message msg) {
                sendViewEvent(PlayerViewEvent.ON_VIDEO_SIZE_CHANGE, msg);
                return true;
            }
        });
        addActionHandler(104, new IActionHandler() {
            //试听结束时暂停并提示购买
            private void controlAudition(Message msg) {
                // Example: with a limit of 300000 and a position of 300500 it triggers, and at
                // 299999 it does not. Only role type 1 is limited.
                if (getCurrentCVPlayerInfo().getRoleType() == 1
                        && getCurrentCVPlayerInfo().getCurrentPosition() >= getCurrentCVPlayerInfo().getLimitWatchPosition()) {
                    sendPlayerEvent(1003, msg);
                    sendViewEvent(5, msg);
                    // Both auto-play flags are cleared, so neither buffering end nor focus or
                    // front events restart playback past the limit.
                    mBufferedAutoPlay = false;
                    mNeedResumePlay = false;
                    // The view state with the buy and replay buttons travels in msg.obj to the
                    // view event sent at the end of this block.
                    AbstractCVFunctionLayout.FunctionViewState functionViewState = new AbstractCVFunctionLayout.FunctionViewState();
                    msg.obj = functionViewState;
                    functionViewState.title = "试听结束，请购买";
                    functionViewState.buttonListener1 = new ICVFunctionLayout.ButtonClickListener(mObtainContext.getContext().getString(R.string.cv_buy)) {
                        @Override
                        public void onClick(View view) {
                            if (mPlayerComponentsHolder.getIPurchaseCallBack() != null) {
                                // The purchase callback is optional in the components holder. If
                                // it is absent, the buy button does nothing.
                                mPlayerComponentsHolder.getIPurchaseCallBack().doPay(mCurrentPlayerInfoId);
                            }
                        }
                    };
                    functionViewState.buttonListener2 = new ICVFunctionLayout.ButtonClickListener(mObtainContext.getContext().getString(R.string.cv_replay)) {
                        @Override
                        public void onClick(View view) {
                            // Replay resets the stored position to 0 before asking for a restart,
                            // so playback begins from the start.
                            getCurrentCVPlayerInfo().setCurrentPosition(0);
                            new PlayerViewActionGenerator().restart(true);
                        }
                    };
                    sendViewEvent(17, msg);
                }
            }

            @Override
            public boolean handleMessage(Message msg) {
                // Updates the position of the video named in the message, which need not be the
                // current one. Unknown ids are ignored, with no view, listener or recorder update.
                String videoID = msg.getData().getString("videoId");
                CVPlayerInfo playerInfoBean = mVideoPlayBeanMap.get(videoID);
                if (playerInfoBean != null) {
                    playerInfoBean.setCurrentPosition(msg.getData().getLong("position"));
                    controlAudition(msg);
                    sendViewEvent(PlayerViewEvent.ON_PROGRESS_UPDATING, msg);
                    sendPlayerListenerEvent(PlayerListenerEvent.ON_NOTIFY_PROGRESS_UPDATING, msg);
                    mPlayTimeRecorder.refreshToday();
                }
                return true;
            }
        });
        addActionHandler(107, new IActionHandler() {
            @Override
            public boolean handleMessage(Message msg) {
                sendViewEvent(PlayerViewEvent.ON_BUFFERING_UPDATE, msg);
                return true;
            }
        });
        addActionHandler(106, new IActionHandler() {
            @Override
            public boolean handleMessage(Message msg) {
                sendViewEvent(PlayerViewEvent.ON_SHOW_LOADING, msg);
                return true;
            }
        });
        addActionHandler(108, new IActionHandler() {

            @Override
            public boolean handleMessage(Message msg) {
                sendViewEvent(PlayerViewEvent.ON_HIDE_LOADING, msg);
                // With auto-play off, the player is forced into a paused state even if it was
                // running. With auto-play on and the state not PLAYING, playback starts. With
                // auto-play on and already PLAYING, only the loading view is hidden.
                if (!mBufferedAutoPlay) {
                    sendViewEvent(PlayerViewEvent.ON_SHOW_PAUSE, msg);
                    sendPlayerEvent(PlayerEvent.TO_PAUSE_VIDEO, msg);
                } else if (getCurrentPlayerState() != PLAYER_STATE_PLAYING) {
                    sendViewEventShowPlaying(msg);
                    sendPlayerEvent(PlayerEvent.TO_START_VIDEO, msg);
                }
                return true;
            }
        });
        addActionHandler(109, new IActionHandler() {
            @Override
            public boolean handleMessage(Message msg) {
                sendViewEvent(PlayerViewEvent.ON_VIDEO_START_RENDER, msg);
                return true;
            }
        });

        addActionHandler(110, new IActionHandler() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle data = msg.getData();
                // The fourth reconnect in a row of one video shows the error instead.
                mReconnectCount = TextUtils.equals(data.getString("videoId"), mReconnectVideoId) ? mReconnectCount + 1 : 1;
                mReconnectVideoId = data.getString("videoId");
                if (mReconnectCount > 3) {
                    // Clearing the id makes the next failure of the same video count from 1 again.
                    mReconnectVideoId = null;
                    // The error goes out through a new PlayerActionGenerator with a copied Bundle,
                    // not through this message.
                    new PlayerActionGenerator().onError(CVErrorCode.PROCESS_FAIL, new Bundle(data));
                    return true;
                }
                // Retries by replaying with this message's data. If its videoId is not in the
                // playlist, a toast is shown instead.
                playVideoActionHandler.handleMessage(msg);
                // The code is the decimal text of what followed by extra; for example, what 1 and
                // extra -110 give "1-110". Missing keys read 0.
                String errorCode = "" + data.getInt("what") + data.getInt("extra");
                data.putString("message", "网络异常，正在重连,code" + errorCode);
                sendViewEvent(PlayerViewEvent.ON_SHOW_TOAST, msg);
                return true;
            }
        });
        ////生命周期相关
        addActionHandler(1000, new IActionHandler() {

            @Override
            public boolean handleMessage(Message msg) {
                setActivityState(ACTIVITY_STATE_CREATED);
                return true;
            }
        });

        addActionHandler(1001, new IActionHandler() {

            @Override
            public boolean handleMessage(Message msg) {
                mBufferedAutoPlay = false;
                //如果在播放过程显示，说明记录着上次播放的信息
                mNeedResumePlay = true;
                // Progress is saved to the record DB before the pause, so the stored position is
                // the last progress update.
                savePlayInfo2DB(getCurrentCVPlayerInfo());
                // Since mNeedResumePlay stays true here, the front handler (key 1002) starts
                // playback again if the player is still ready.
                setActivityState(ACTIVITY_STATE_STOPED);
                ifPlayingPreformPause(msg);
                return true;
            }
        });
        addActionHandler(1002, new IActionHandler() {

            @Override
            public boolean handleMessage(Message msg) {
                setActivityState(ACTIVITY_STATE_ON_FRONT);
                ifPausePerformPlaying(msg);
                return true;
            }
        });

        addActionHandler(1006, new IActionHandler() {

            @Override
            public boolean handleMessage(Message msg) {

                setActivityState(ACTIVITY_STATE_DESTROYED);
                // Stopping moves the state to IDLE, which clears the ready flag, so later
                // ready-gated handlers do nothing.
                sendPlayerEvent(PlayerEvent.TO_STOP_VIDEO, msg);
                return true;
            }
        });
        addActionHandler(1003, new IActionHandler() {
            @Override
            public boolean handleMessage(Message msg) {
                return true;
            }
        });

        addActionHandler(10011, new IActionHandler() {

            @Override
            public boolean handleMessage(Message msg) {
                // Pauses only if playing and keeps mNeedResumePlay true, so a later focus gain or
                // front event can resume playback.
                ifPlayingPreformPause(msg);
                return true;
            }
        });
        addActionHandler(10012, new IActionHandler() {

            @Override
            public boolean handleMessage(Message msg) {
                ifPlayingPreformPause(msg);
                return true;
            }
        });
        addActionHandler(10013, new IActionHandler() {

            @Override
            public boolean handleMessage(Message msg) {
                return true;
            }
        });

        addActionHandler(10000, new IActionHandler() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
        addActionHandler(10002, new IActionHandler() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
        addActionHandler(10001, new IActionHandler() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
        this.mObtainContext = obtainContext;
        this.mPlayerEventReceiver = playerEventReceiver;

        this.mPlayerViewEventReceiver = playerViewEventReceiver;
        this.mPlayerListenerInfoEventReceiver = playerListenerInfoEventReceiver;
        this.mPlayerComponentsHolder = playerComponentsHolder;

        mPlayTimeRecorder = new PlayTimeRecorder(mPlayerComponentsHolder,mObtainContext);
    }

    /**
     * Resumes only when the player is ready and one of the auto-play flags is set. An explicit
     * pause clears both flags, so playback then stays paused.
     */
    private void ifPausePerformPlaying(Message msg) {
        if (isPlayerReady()) {
            //播放器准备完毕且不是主动暂停的播放，启动播放器播放
            if ((mBufferedAutoPlay || mNeedResumePlay)) {
                sendPlayerEvent(PlayerEvent.TO_START_VIDEO, msg);
                sendViewEventShowPlaying(msg);
                sendPlayerListenerEvent(PlayerListenerEvent.ON_NOTIFY_PLAYING, msg);
            }
        }
    }

    /**
     * Pauses only in PLAYING and sets mNeedResumePlay, which lets a later focus gain or front
     * event resume playback, unlike the explicit pause handler.
     */
    private void ifPlayingPreformPause(Message msg) {
        //如果在播放过程显示，说明记录着上次播放的信息
        if (isPlaying()) {
            sendViewEvent(PlayerViewEvent.ON_SHOW_PAUSE, msg);
            sendPlayerEvent(PlayerEvent.TO_PAUSE_VIDEO, msg);
            mBufferedAutoPlay = false;
            mNeedResumePlay = true;
        }
    }

    /**
     * Splits handling by isPlayerReady as it stands when the message arrives, so the same action
     * can act or be skipped depending on the prepare state.
     */
    abstract class PlayerReadyActionHandler implements IActionHandler {
        @Override
        public boolean handleMessage(Message msg) {
            if (isPlayerReady()) {
                return doOnPlayerReady(msg);
            } else {
                return doOnPlayerNotReady(msg);
            }
        }

        protected abstract boolean doOnPlayerNotReady(Message msg);

        protected abstract boolean doOnPlayerReady(Message msg);
    }

    /**
     * Saves only when both the DB and the info exist. Otherwise it logs the same warning,
     * including when the DB is set but there is no current video.
     */
    private void savePlayInfo2DB(CVPlayerInfo playInfoBean) {
        IVideoRecordDB iVideoRecordDB = mPlayerComponentsHolder.getIVideoRecordDB();
        if (iVideoRecordDB != null && playInfoBean != null) {
            PlayerLog.d(TAG, "save playInfo" + iVideoRecordDB.putPlayInfo2DB(playInfoBean));
        } else {
            PlayerLog.w(TAG, "u forget set mIVideoRecordDB");
        }
    }

    /**
     * First saves the outgoing video's progress, then looks up videoId in the playlist. An unknown
     * id shows a toast and changes no state. Otherwise it restores position and duration from the
     * DB, asks for a local path, and chooses: a local file if canLocalPlay and useLocalFile
     * (default true) hold; otherwise stop with the no-network view when offline; otherwise stop
     * with the mobile-data notice on mobile data without enableMobileNet (default false);
     * otherwise online play.
     */
    IActionHandler playVideoActionHandler = new IActionHandler() {
        @Override
        public boolean handleMessage(Message msg) {
            savePlayInfo2DB(getCurrentCVPlayerInfo());
            //获取播放数据信息
            final Bundle bundle = msg.getData();
            final String videoID = bundle.getString("videoId");
            CVPlayerInfo playerInfoBean = mVideoPlayBeanMap.get(videoID);
            if (playerInfoBean == null) {
                bundle.putString("message", "空的视频Id");
                sendViewEvent(PlayerViewEvent.ON_SHOW_TOAST, msg);
            } else {
                // msg.obj carries the info to the receivers in each of the four outcomes that
                // follow.
                msg.obj = playerInfoBean;
                IVideoRecordDB iVideoRecordDB = mPlayerComponentsHolder.getIVideoRecordDB();
                if (iVideoRecordDB != null) {
                    //从db中恢复播放信息
                    ICVPlayerInfoRecord ICVPlayerInfoRecord = iVideoRecordDB.getPlayInfoFromDB(playerInfoBean);
                    if (ICVPlayerInfoRecord != null) {
                        // Values from the DB override the position and duration the info held in
                        // memory.
                        playerInfoBean.setCurrentPosition(ICVPlayerInfoRecord.getCurrentPosition());
                        playerInfoBean.setDuration(ICVPlayerInfoRecord.getDuration());
                    }
                }
                //是否需要读取本地文件
                ILocalFileProcessor localFileProcessor = mPlayerComponentsHolder.getLocalFileProcessor();
                if (localFileProcessor != null) {
                    playerInfoBean.setLocalFilePath(localFileProcessor.getLocalVideoFilePath(videoID));
                }
                boolean useLocalFile = bundle.getBoolean("useLocalFile", true);
                boolean enableMobileNet = bundle.getBoolean("enableMobileNet", false);
                if (playerInfoBean.canLocalPlay() && useLocalFile) {
                    mCurrentPlayerInfoId = videoID;
                    mBufferedAutoPlay = true;
                    mNeedResumePlay = true;
                    bundle.putString("fileFullName", playerInfoBean.getLocalFilePath());
                    bundle.putBoolean("isLocalPlay", mIsLocalPlay = true);

                    // A finished video restarts from 0 instead of from its end position.
                    if ((playerInfoBean.isCompleted())) {
                        playerInfoBean.setCurrentPosition(0);
                    }
                    // seekAtStart defaults to true, so the saved position is sent unless the key
                    // 10 replay asked to reset it.
                    if (bundle.getBoolean("seekAtStart", true)) {
                        bundle.putLong("position", playerInfoBean.getCurrentPosition());
                    }
                    //填充下一个视频信息
                    bundle.putString("nextVideoId", getNextPlayId());
                    // index is the video's position in playlist order; for example, the third
                    // entry gives 2.
                    bundle.putInt("index", new ArrayList<>(mVideoPlayBeanMap.values()).indexOf(playerInfoBean));
                    sendPlayerEvent(PlayerEvent.TO_PLAY_VIDEO_OFF_LINE, msg);
                    sendViewEvent(PlayerViewEvent.ON_SHOW_PREPARING, msg);
                    sendPlayerListenerEvent(PlayerListenerEvent.ON_NOTIFY_PREPARING, msg);
                } else if (!PlayerNetworkUtil.isNetworkAvailable(mObtainContext.getContext())) {
                    // The blocked branches leave mCurrentPlayerInfoId and mNeedResumePlay
                    // unchanged. The stop event moves the state to IDLE.
                    mBufferedAutoPlay = false;
                    //当前没有网络连接
                    sendPlayerEvent(PlayerEvent.TO_STOP_VIDEO, msg);
                    sendViewEvent(PlayerViewEvent.ON_SHOW_NETWORK_UNABLE, msg);
                } else if (!enableMobileNet&& PlayerNetworkUtil.isMobileDataEnable(mObtainContext.getContext())) {
                    //如果是手机移动网络，提示流量问题。
                    mBufferedAutoPlay = false;
                    sendPlayerEvent(PlayerEvent.TO_STOP_VIDEO, msg);
                    sendViewEvent(PlayerViewEvent.ON_SHOW_NOTICE_MOBILE_NET_PLAY, msg);
                } else {
                    mBufferedAutoPlay = true;
                    mNeedResumePlay = true;
                    mCurrentPlayerInfoId = videoID;
                    bundle.putBoolean("isLocalPlay", mIsLocalPlay = false);
                    if ((playerInfoBean.isCompleted())) {
                        playerInfoBean.setCurrentPosition(0);
                    }
                    if (bundle.getBoolean("seekAtStart", true)) {
                        bundle.putLong("position", playerInfoBean.getCurrentPosition());
                    }
                    //填充下一个视频信息
                    bundle.putString("nextVideoId", getNextPlayId());
                    bundle.putInt("index", new ArrayList<>(mVideoPlayBeanMap.values()).indexOf(playerInfoBean));
                    sendPlayerEvent(PlayerEvent.TO_PLAY_VIDEO_ON_LINE, msg);
                    sendViewEvent(PlayerViewEvent.ON_SHOW_PREPARING, msg);
                    sendPlayerListenerEvent(PlayerListenerEvent.ON_NOTIFY_PREPARING, msg);
                }
                // Set after every branch, blocked ones included, so the key 10 replay and the
                // error handler target this video.
                mTryPlayVideoId = videoID;

            }
            return true;
        }
    };


    /**
     * Sets the ready and buffering flags and the keep-screen-on event for each state, then updates
     * the recorder only on a real change: entering PLAYING resets the start time, and any other
     * new state resets the end time. Example: PLAYING to PAUSE resets the end, and PAUSE to PAUSE
     * does nothing. The comparison must run before the assignment at the end.
     */
    private void setCurrentPlayerState(@PlayerState int currentPlayerState, Message msg) {
        //改变_是否再缓冲标志
        switch (currentPlayerState) {
            case PLAYER_STATE_IDLE:
                setPlayerIsBuffering(false, msg);
                setPlayerIsReady(false);
                break;
            case PLAYER_STATE_PREPARING:
                setPlayerIsReady(false);
                setPlayerIsBuffering(true, msg);
                break;
            case PLAYER_STATE_PREPARED:
                setPlayerIsReady(true);
                setPlayerIsBuffering(false, msg);
                break;
            case PLAYER_STATE_PLAYING:
                setPlayerIsReady(true);
                setPlayerIsBuffering(false, msg);
                sendKeepScreenOn(msg, true);
                break;
            // PAUSE sets ready but leaves the buffering flag as it was.
            case PLAYER_STATE_PAUSE:
                setPlayerIsReady(true);
                sendViewEvent(PlayerViewEvent.ON_SET_KEEP_SCREEN_ON, msg);
                break;
            case PLAYER_STATE_ERROR:
                setPlayerIsBuffering(false, msg);
                setPlayerIsReady(false);
                sendKeepScreenOn(msg, false);
                break;
        }
        if(getCurrentPlayerState()!= currentPlayerState){
            if(currentPlayerState==PLAYER_STATE_PLAYING){
                mPlayTimeRecorder.resetStartTime();
            }else {
                mPlayTimeRecorder.resetEndTime();
            }
        }
        this.mCurrentPlayerState = currentPlayerState;
    }

    /**
     * Writes the flag into the shared message data before the view event is sent.
     */
    private void sendKeepScreenOn(Message msg, boolean isKeep) {
        msg.getData().putBoolean("keepScreenOn", isKeep);
        sendViewEvent(PlayerViewEvent.ON_SET_KEEP_SCREEN_ON, msg);
    }

    /**
     * Obtains a message for the event from the view receiver and passes it, with the source
     * message, to sendMsgAndCopyData. One source message feeds several receivers in turn.
     */
    private void sendViewEvent(int viewEvent, Message msg) {
        Message ViewMsg = mPlayerViewEventReceiver.obtainMessage(viewEvent);
        sendMsgAndCopyData(ViewMsg, msg);
    }

    /**
     * Attaches the definition map and code that the prepared handler stored for the current video.
     * With no current video the view event goes without them. A missing definitionCode reads 0.
     */
    private void sendViewEventShowPlaying(Message msg) {
        if (getCurrentCVPlayerInfo() != null) {
            //发送可供选择的清晰度
            Bundle bundle = getCurrentCVPlayerInfo().getBundle();
            Bundle data = msg.getData();
            data.putSerializable("definitionsMap", bundle.getSerializable("definitionsMap"));
            data.putInt("definitionCode", bundle.getInt("definitionCode"));
        }
        sendViewEvent(PlayerViewEvent.ON_SHOW_PLAYING, msg);
    }


    /**
     * The state changes before the player receiver is messaged, so state-driven view events such
     * as loading and keep-screen-on go out before the player command. Other events, such as seek,
     * speed, surface or definition, leave the state alone.
     */
    private void sendPlayerEvent(int playerEvent, Message msg) {
        switch (playerEvent) {
            case PlayerEvent.TO_PLAY_VIDEO_ON_LINE:
            case PlayerEvent.TO_PLAY_VIDEO_OFF_LINE:
                setCurrentPlayerState(PLAYER_STATE_PREPARING, msg);
                break;
            case PlayerEvent.TO_START_VIDEO:
                setCurrentPlayerState(PLAYER_STATE_PLAYING, msg);
                break;
            case PlayerEvent.TO_PAUSE_VIDEO:
                setCurrentPlayerState(PLAYER_STATE_PAUSE, msg);
                break;
            case PlayerEvent.TO_STOP_VIDEO:
                setCurrentPlayerState(PLAYER_STATE_IDLE, msg);
                break;
        }
        Message playerMsg = mPlayerEventReceiver.obtainMessage(playerEvent);
        sendMsgAndCopyData(playerMsg, msg);
    }

    private void sendPlayerListenerEvent(int playerListenerInfoEvent, Message msg) {
        Message playerMsg = mPlayerListenerInfoEventReceiver.obtainMessage(playerListenerInfoEvent);
        sendMsgAndCopyData(playerMsg, msg);
    }


    public int getCurrentPlayerState() {
        return mCurrentPlayerState;
    }
    @Nullable
    public CVPlayerInfo getCurrentCVPlayerInfo() {
        return mVideoPlayBeanMap.get(mCurrentPlayerInfoId);
    }
    @Nullable
    public String getCurrentPlayerInfoId() {
        return mCurrentPlayerInfoId;
    }

    /**
     * Returns the id of the entry directly after the current one in playlist order, if that entry
     * is playable. There is no wrap-around. Example: for [a, b, c], current b gives c if c is
     * playable and null otherwise, and current c gives null. No current video also gives null.
     */
    @Nullable
    public String getNextPlayId() {
        CVPlayerInfo playerInfoBean = getCurrentCVPlayerInfo();
        if (playerInfoBean != null) {
            ArrayList<CVPlayerInfo> arrayList = new ArrayList<>(mVideoPlayBeanMap.values());
            int i = arrayList.indexOf(playerInfoBean);
            if (i >= 0 && i < arrayList.size() - 1) {
                i++;
                String nextId = arrayList.get(i).getVideoId();
                CVPlayerInfo playerInfoBean2 = mVideoPlayBeanMap.get(nextId);
                if (playerInfoBean2 != null && playerInfoBean2.isPlayable()) {
                    return nextId;
                }
            }
        }
        return null;
    }

    public Map<String, CVPlayerInfo> getVideoPlayBeanMap() {
        return mVideoPlayBeanMap;
    }

    public String getChapterName() {
        return mChapterName;
    }

    /**
     * Returns this so calls can be chained.
     */
    public PlayerStateStore setActivityState(int activityState) {
        this.mActivityState = activityState;
        return this;
    }

    private void setPlayerIsReady(boolean playerIsReady) {
        this.mPlayerIsReady = playerIsReady;
    }

    public boolean isPlayerReady() {
        return mPlayerIsReady;
    }

    /**
     * Sends a view event only when the flag actually flips, so repeated calls with the same value
     * stay silent.
     */
    private void setPlayerIsBuffering(boolean playerIsBuffering, Message msg) {
        if (this.mPlayerIsBuffering != playerIsBuffering) {
            this.mPlayerIsBuffering = playerIsBuffering;
            sendViewEvent(playerIsBuffering ? PlayerViewEvent.ON_SHOW_LOADING : PlayerViewEvent.ON_HIDE_LOADING, msg);
        }
    }

    public String getTryPlayVideoId() {
        return mTryPlayVideoId;
    }


    /**
     * Only PLAYER_STATE_PLAYING counts. PREPARED with auto-play pending is not playing.
     */
    public boolean isPlaying() {
        return getCurrentPlayerState() == PLAYER_STATE_PLAYING;
    }

  /**
   * Delegates to the recorder, whose start and end marks come from setCurrentPlayerState and whose
   * day is refreshed on each accepted progress update.
   */
  public long getTodayPlayDuration() {
    return    mPlayTimeRecorder.getTodayPlayDuration();
    }

    /**
     * Turns the key 12 focus handling on or off. While it is off, focus changes are logged and
     * ignored.
     */
    public void setWindowFocusEventEnable(boolean b) {
        this.mWindowFocusEventEnable.set(b);
    }

    /**
     * Source-only marker on setCurrentPlayerState's parameter. It declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerState {
    }

    public Bundle getPlayerInfoBundle() {
        return mPlayInfoBundle;
    }
}
