/*
 * Process-wide player singleton that owns the application context, wires the player components and
 * tracks the host pages using it. The constructor builds a components holder, a view controller, a
 * media player controller whose events are handled on a background HandlerThread, a listener
 * registry and a state store, then registers that store with the EventDispatcher. Host pages join
 * through onPlayerHostCreated or setVideoView and leave through onPlayerHostDestroy; when the last
 * one leaves, shutDown releases the components and clears the singleton, so the next getInstance
 * builds a fresh player. playVideo checks its arguments, rebuilds the play list when the chapter
 * or list size changed, and then dispatches a play action.
 */
package com.oblelio.cvplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.oblelio.cvplayer.action_generator.ActivityLifeActionGenerator;
import com.oblelio.cvplayer.action_generator.PlayerViewActionGenerator;
import com.oblelio.cvplayer.controller.PlayerController;
import com.oblelio.cvplayer.controller.PlayerViewController;
import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.event_receiver.PlayerEventReceiver;
import com.oblelio.cvplayer.event_receiver.PlayerListenerInfo;
import com.oblelio.cvplayer.event_receiver.PlayerListenerInfoEventReceiver;
import com.oblelio.cvplayer.event_receiver.PlayerViewEventReceiver;
import com.oblelio.cvplayer.interfaces.ICVPlayerInfo;
import com.oblelio.cvplayer.interfaces.ILocalFileProcessor;
import com.oblelio.cvplayer.interfaces.INetTestCallBack;
import com.oblelio.cvplayer.interfaces.IObtainContext;
import com.oblelio.cvplayer.interfaces.IObtainPlayerComponentsHolder;
import com.oblelio.cvplayer.interfaces.IObtainPlayerStateStore;
import com.oblelio.cvplayer.interfaces.IOnBackPress;
import com.oblelio.cvplayer.interfaces.IPlay;
import com.oblelio.cvplayer.interfaces.IPlayerController;
import com.oblelio.cvplayer.interfaces.IPlayerHostPage;
import com.oblelio.cvplayer.interfaces.IPlayerView;
import com.oblelio.cvplayer.util.PlayerLog;
import com.oblelio.cvplayer.util.PlayerToastUtil;
import com.oblelio.cvplayer.util.PlayerUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * manage the player view
 */

public final class CVPlayer implements IObtainContext, IObtainPlayerComponentsHolder, IObtainPlayerStateStore, IOnBackPress, IPlay {

    public static final String TAG = "CVPlayer";
    private final PlayerComponentsHolder mPlayerComponentsHolder;
    private final IPlayerView mPlayerViewController;
    /**
     * Background thread whose Looper drives PlayerEventReceiver, so player events are handled off
     * the calling thread.
     */
    private final HandlerThread mPlayerThread;
    private final IPlayerController mMediaPlayerController;
    private final PlayerEventReceiver mPlayerEventReceiver;
    private final PlayerViewEventReceiver mPlayerViewEventReceiver;
    private final PlayerListenerInfoEventReceiver mPlayerListenerInfoEventReceiver;
    private final PlayerListenerInfo mPlayerListenerInfo;
    /**
     * Chapter of the play list last sent to the action generator; playVideo compares against it to
     * decide whether to resend the list, and clearPlayList resets it to null.
     */
    private volatile String mCurrentChapterName;
    private final EventDispatcher mEventDispatcher;

    /**
     * Single shared player; volatile so the double-checked locking in getInstance sees a fully
     * built object.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile CVPlayer instance;

    /**
     * sdk info handed to the player controller
     */
    private static final Bundle bundle = new Bundle();

    private final Context mContext;
    /**
     * Host page that currently has video focus; null before the first onPlayerHostGainFocus and
     * after that page is destroyed.
     */
    private IPlayerHostPage mFocusPlayerHost;

    private final PlayerStateStore mPlayerStateStore;
    /**
     * Host pages currently using the player, kept in insertion order; when it becomes empty in
     * onPlayerHostDestroy the player shuts down.
     */
    private final Set<IPlayerHostPage> mIPlayerHostPageSet = new LinkedHashSet<>();

    /**
     * Shared generator used by playVideo to send the play list and the play action.
     */
    private final PlayerViewActionGenerator mPlayerViewActionGenerator = new PlayerViewActionGenerator();




    /**
     * Order matters: the holder and controllers need this object as context provider, and the
     * state store is built only after the receivers it is given exist.
     */
    private CVPlayer(Context context) {
        // Keeps the application context when there is one, so the long-lived singleton does not
        // hold on to an Activity.
        if (context.getApplicationContext() != null) {
            mContext = context.getApplicationContext();
        } else {
            mContext = context;
        }

        mEventDispatcher = EventDispatcher.getInstance();
        mPlayerComponentsHolder = new PlayerComponentsHolder(this, this);
        mPlayerViewController = new PlayerViewController(this, mPlayerComponentsHolder);
        mPlayerViewEventReceiver = new PlayerViewEventReceiver(mPlayerViewController);
        mPlayerThread = new HandlerThread("ijk player handler thread", Process.THREAD_PRIORITY_BACKGROUND);
        // The thread must be started here, before getLooper at the next receiver, because a
        // HandlerThread has no Looper until it runs.
        mPlayerThread.start();
        mMediaPlayerController = new PlayerController(this, bundle, mPlayerComponentsHolder);
        mPlayerEventReceiver = new PlayerEventReceiver(mMediaPlayerController, mPlayerThread.getLooper());
        mPlayerListenerInfo = new PlayerListenerInfo();
        mPlayerListenerInfoEventReceiver = new PlayerListenerInfoEventReceiver(mPlayerListenerInfo);
        mPlayerStateStore = new PlayerStateStore(mPlayerComponentsHolder, this, mPlayerEventReceiver, mPlayerViewEventReceiver, mPlayerListenerInfoEventReceiver);
        // Registration lets events sent through the EventDispatcher reach this player's state
        // store.
        mEventDispatcher.registerEventStore(mPlayerStateStore);

        // Adds an idle handler to the calling thread's message queue, so getInstance must first be
        // called on a thread that has a Looper.
        mPlayerComponentsHolder.onCreate();
    }

    /**
     * CVPlayer是否销毁
     */
    private final AtomicBoolean mIsFinishing = new AtomicBoolean(false);


    /**
     * transfer the holderView to cvPlayer to make sure every component can use application context
     *
     * @param context holderView context
     * @return CVPlayer instance
     */
    public static CVPlayer getInstance(@NonNull Context context) {
        // Only the first call's context is used; later callers get the same instance whatever
        // context they pass.
        if (instance == null) {
            synchronized (CVPlayer.class) {
                if (instance == null) {
                    instance = new CVPlayer(context);
                }
            }
        }
        return instance;
    }

    /**
     * set sdkId and sdkKey
     *
     * @param sdkId  sdkId
     * @param sdkKey sdkKey
     */
    public static void initSDkInfo(String sdkId, String sdkKey) {
        bundle.putString("bokecc.sdkId", sdkId);
        bundle.putString("bokecc.sdkKey", sdkKey);
    }


    /**
     * this player instance releases all resources once every host page is destroyed
     */
    private void shutDown() {
        // The flag is raised only while teardown is running and lowered again afterwards.
        mIsFinishing.set(true);
        synchronized (CVPlayer.class) {
            // Releasing happens at most once per singleton: if the instance was already cleared,
            // nothing is destroyed again.
            if (instance != null) {
                mEventDispatcher.onDestroy();
                mPlayerEventReceiver.onDestroy();
                mPlayerListenerInfo.onDestroy();
                mPlayerComponentsHolder.onDestroy();
                // Clearing the reference makes the next getInstance construct a new player with
                // new components.
                instance = null;
                PlayerLog.d(TAG, "destroy cvplayer instance");
            }

        }
        mIsFinishing.set(false);
    }

    @Override
    public Context getContext() {
        return mContext;
    }


    @Override
    public PlayerStateStore getPlayerStateStore() {
        return mPlayerStateStore;
    }

    @Override
    public boolean onBackPress() {
        return mPlayerViewController.onBackPress();
    }

    public void onPlayerHostCreated(@NonNull IPlayerHostPage iPlayerHostPage) {
        mIPlayerHostPageSet.add(iPlayerHostPage);
        // Hardware volume keys in the host activity will adjust the music stream the player plays
        // on.
        iPlayerHostPage.getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public void onPlayerHostDestroy(@NonNull IPlayerHostPage iPlayerHostPage) {
        mIPlayerHostPageSet.remove(iPlayerHostPage);
        if (mFocusPlayerHost == iPlayerHostPage) {
            mFocusPlayerHost = null;
        }
        // Removes every player view that belongs to this page and moves focus to a remaining view
        // if there is one.
        mPlayerComponentsHolder.getCVPlayerViewManager().clearTargetHostPlayerView(iPlayerHostPage);

        if (mIPlayerHostPageSet.isEmpty()) {
            //release instance resources
            shutDown();
        }
    }


    /**
     * Repeated calls with the page that already has focus do nothing; otherwise the old page is
     * told it lost focus before the new one is told it gained it.
     */
    public void onPlayerHostGainFocus(@NonNull IPlayerHostPage focusPlayerHost) {
        if (mFocusPlayerHost != focusPlayerHost) {
            if (mFocusPlayerHost != null) {
                mFocusPlayerHost.onVideoPlayerFocusChange(false);
            }
            focusPlayerHost.onVideoPlayerFocusChange(true);
            mFocusPlayerHost = focusPlayerHost;
        }
    }

    @Override
    public PlayerComponentsHolder getPlayerComponentsHolder() {
        return mPlayerComponentsHolder;
    }

    /**
     * @return ActivityLifeActionGenerator 用于生成Activity生命周期事件Action 并让PlayerView接受
     */
    public ActivityLifeActionGenerator createActivityLifeActionListener() {
        return new ActivityLifeActionGenerator();
    }


    /**
     * add onPlayerEvenListeners
     * release by self
     *
     * @param onPlayerEventListener listener
     */
    public CVPlayer addPlayerEventListener(PlayerListenerInfo.OnPlayerEventListener onPlayerEventListener) {
        // Returns this so registrations can be chained; the listener stays registered until the
        // caller removes it.
        mPlayerListenerInfo.addPlayerEventListener(onPlayerEventListener);

        return this;
    }

    /**
     * release by self
     *
     * @param onPlayerEventListener listener
     */
    public CVPlayer removePlayerEventListener(PlayerListenerInfo.OnPlayerEventListener onPlayerEventListener) {
        mPlayerListenerInfo.removePlayerEventListener(onPlayerEventListener);
        return this;
    }

    /**
     * addVideoProgressListener
     * release by self
     *
     * @param onPlayerProgressListener listener
     */
    @Deprecated
    public CVPlayer addOnVideoProgressListener(PlayerListenerInfo.OnPlayerProgressListener onPlayerProgressListener) {
        mPlayerListenerInfo.addOnVideoProgressListener(onPlayerProgressListener);
        return this;
    }

    /**
     * addVideoProgressListener
     * release by self
     *
     * @param onPlayerProgressListener2 listener
     */
    public CVPlayer addOnVideoProgressListener2(PlayerListenerInfo.OnPlayerProgressListener2 onPlayerProgressListener2) {
        mPlayerListenerInfo.addOnVideoProgressListener2(onPlayerProgressListener2);
        return this;
    }

    /**
     * remove videoProgressListener
     * release by self
     *
     * @param onPlayerProgressListener listener
     */
    @Deprecated
    public CVPlayer removeOnVideoProgressListener(PlayerListenerInfo.OnPlayerProgressListener onPlayerProgressListener) {
        mPlayerListenerInfo.removeVideoProgressListener(onPlayerProgressListener);
        return this;
    }

    /**
     * remove videoProgressListener
     * release by self
     *
     * @param onPlayerProgressListener2 listener
     */
    public CVPlayer removeOnVideoProgressListener2(PlayerListenerInfo.OnPlayerProgressListener2 onPlayerProgressListener2) {
        // Both the old and the newer progress listener types are removed through the same
        // removeVideoProgressListener name on PlayerListenerInfo.
        mPlayerListenerInfo.removeVideoProgressListener(onPlayerProgressListener2);
        return this;
    }

    /**
     * add {@link PlayerListenerInfo.OnPlayInfoChangeListener}
     * release by self
     *
     * @param onPlayInfoChangeListener listener
     */
    public CVPlayer addOnPlayInfoChangeListener(PlayerListenerInfo.OnPlayInfoChangeListener onPlayInfoChangeListener) {
        mPlayerListenerInfo.addOnPlayInfoChangeListener(onPlayInfoChangeListener);
        return this;
    }

    /**
     * remove {@link PlayerListenerInfo.OnPlayInfoChangeListener}
     *
     * @param onPlayInfoChangeListener listener
     * @return CVPlayer
     */
    public CVPlayer removeOnPlayInfoChangeListener(PlayerListenerInfo.OnPlayInfoChangeListener onPlayInfoChangeListener) {
        mPlayerListenerInfo.removeOnPlayInfoChangeListener(onPlayInfoChangeListener);
        return this;
    }


    /**
     * used to transfer one custom NetTestCallback
     *
     * @param netTestCallBack netTestCallBack
     */
    public CVPlayer setNetTestProcessor(INetTestCallBack netTestCallBack) {
        mPlayerComponentsHolder.setINetTestCallBack(netTestCallBack);
        return this;
    }


    /**
     * set the playWindow which manage the click event and show play status according to CVPlayer
     *
     * @param iPlayerView iPlayerView
     */
    public CVPlayer setVideoView(IPlayerView iPlayerView) {
        // The host and its id must be set first, because CVPlayerViewManager groups and hands over
        // views by host page id.
        if (iPlayerView.getPlayerHost() == null) {
            throw new RuntimeException("iPlayerView need set playerHost at first");
        }
        if (TextUtils.isEmpty(iPlayerView.getPlayerHost().getPlayerHostPageId())) {
            throw new RuntimeException("playerHost id can't be empty");
        }
        // Adding the host here makes it count toward the pages that keep the player alive.
        mIPlayerHostPageSet.add(iPlayerView.getPlayerHost());
        // Throws unless the error reporter, user info, record DB, local file processor and net
        // test callback were already set on the components holder, so those must be set before the
        // view.
        mPlayerComponentsHolder.setIPlayerView(iPlayerView);


        return this;
    }

    /**
     * transfer one local file processor to process the local file
     *
     * @param localFileProcessor localFileProcessor
     */
    public CVPlayer setLocalFileProcessor(ILocalFileProcessor localFileProcessor) {
        mPlayerComponentsHolder.setLocalFileProcessor(localFileProcessor);
        return this;
    }


    public void stop() {
        mMediaPlayerController.stop();
    }


    /**
     * Because the chapter becomes null and the map is emptied, the next playVideo always resends
     * its play list.
     */
    public void clearPlayList() {
        synchronized (CVPlayer.class) {
            mCurrentChapterName = null;
            mPlayerStateStore.getVideoPlayBeanMap().clear();
        }
    }


    /**
     * resume the Specify {@link IPlayerView}
     */
    public void resume() {
        new PlayerViewActionGenerator().resume();
    }

    /**
     * pause the Specify {@link IPlayerView}
     */
    public void pause() {
        new PlayerViewActionGenerator().pause();
    }

    @Deprecated
    @Override
    public boolean play(String videoId, String chapterName, @NonNull List<? extends CVPlayerInfo> cvPlayerInfoList) {
        // Forwards to playVideo, so the same checks and list handling apply.
        return playVideo(videoId, chapterName, cvPlayerInfoList);
    }


    /**
     * play the videoId in the given play list, unless it is already playing
     *
     * @param chapterName        chapterName
     * @param cvPlayerInfoList   cvPlayerInfoList
     * @param videoId            which video to play
     * @see IPlayerController#isPlaying()
     */
    @UiThread
    @Override
    public boolean playVideo(String videoId, @NonNull String chapterName, @NonNull List<? extends ICVPlayerInfo> cvPlayerInfoList) {

        // Checks run in this order, and the first failure shows a toast and returns false without
        // touching the play list.
        if (TextUtils.isEmpty(chapterName)) {
            PlayerToastUtil.showToast(mContext, "章节名称不能为空");
            return false;
        }

        if (TextUtils.isEmpty(videoId)) {
            PlayerToastUtil.showToast(mContext, "视频id不能为空");
            return false;
        }

        if (cvPlayerInfoList == null || cvPlayerInfoList.size() == 0) {
            PlayerToastUtil.showToast(mContext, "播放列表不能为空");
            return false;
        }

        // A request for the video that is already current and playing is rejected instead of
        // restarting it.
        if (TextUtils.equals(videoId, mPlayerStateStore.getCurrentPlayerInfoId()) && mPlayerStateStore.isPlaying()) {
            PlayerToastUtil.showToast(mContext, mContext.getString(R.string.cv_current_video_is_playing));
            return false;
        }

        for (ICVPlayerInfo cvPlayerInfo : cvPlayerInfoList) {
            // An entry for the requested video whose role type is -1 blocks playback, even if
            // other entries are playable.
            if (TextUtils.equals(videoId, cvPlayerInfo.getVideoId()) && cvPlayerInfo.getRoleType() == -1) {
                PlayerToastUtil.showToast(mContext, mContext.getString(R.string.cv_no_play_role));
                return false;
            }
        }

        // set playList ,and then dispatch video play action
        if (!TextUtils.equals(mCurrentChapterName, chapterName) || mPlayerStateStore.getVideoPlayBeanMap().size() != cvPlayerInfoList.size()) {
            // when chapterName and list size are unchanged, the current play list is kept
            mCurrentChapterName = chapterName;
            // Each entry is wrapped in a new CVPlayerInfo before being sent; for example, if
            // chapter "A" with 3 videos is loaded, a call for "A" with 3 entries skips this block,
            // while 4 entries or chapter "B" resends the list.
            ArrayList<CVPlayerInfo> cvPlayerInfoList1= new ArrayList<>();
            for (ICVPlayerInfo icvPlayerInfo : cvPlayerInfoList) {
                final CVPlayerInfo cvPlayerInfo = new CVPlayerInfo(icvPlayerInfo);
                cvPlayerInfoList1.add(cvPlayerInfo);

            }
            mPlayerViewActionGenerator.resetPlayInfoList(chapterName, cvPlayerInfoList1);
        }
        // Reached after every successful check, whether or not the list was resent, and the method
        // then reports true.
        mPlayerViewActionGenerator.play(videoId,null);
        return true;
    }

    /**
     * set the noticeVoice Event receive enable switch
     *
     * @param evnetEnable evnetEnable
     */
    public void setNoticeVoiceEvnetEnable(boolean evnetEnable) {
        mPlayerComponentsHolder.setNoticeVoiceEventEnable(evnetEnable);
    }


    /**
     * set if receive windowFocus change event
     *
     * @param windowFocusEventEnable enable receive window focus change event
     */
    public void setWindowFocusEventEnable(boolean windowFocusEventEnable) {
        mPlayerStateStore.setWindowFocusEventEnable(windowFocusEventEnable);
    }


    /**
     * @return encourage text with the play duration of today
     */
    public String getEncourageWord() {
        // The duration comes from the state store and is formatted by PlayerUtil.ms2SHI_FEN after
        // a fixed text prefix.
        return "今天已学习" + PlayerUtil.ms2SHI_FEN(mPlayerStateStore.getTodayPlayDuration());
    }
}
