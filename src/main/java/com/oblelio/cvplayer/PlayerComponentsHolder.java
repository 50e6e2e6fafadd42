/*
 * Holds the collaborators the app plugs into the player, plus a device monitor and a view manager
 * that it creates itself. setIPlayerView refuses a view until five required collaborators are set,
 * then gives the view access to this holder and the state store and makes it the current view. The
 * device monitor is built in the constructor but started only when the thread that called onCreate
 * first becomes idle. onDestroy releases the monitor and view manager and nulls both, so
 * getPlayerView returns null afterwards.
 */
package com.oblelio.cvplayer;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.Nullable;

import com.oblelio.cvplayer.interfaces.IErrorReporter;
import com.oblelio.cvplayer.interfaces.ILifeAble;
import com.oblelio.cvplayer.interfaces.ILocalFileProcessor;
import com.oblelio.cvplayer.interfaces.INetTestCallBack;
import com.oblelio.cvplayer.interfaces.IObtainContext;
import com.oblelio.cvplayer.interfaces.IObtainPlayerComponentsHolder;
import com.oblelio.cvplayer.interfaces.IObtainPlayerStateStore;
import com.oblelio.cvplayer.interfaces.IObtainUserInfo;
import com.oblelio.cvplayer.interfaces.IPlayerView;
import com.oblelio.cvplayer.interfaces.IPurchaseCallBack;
import com.oblelio.cvplayer.interfaces.IVideoRecordDB;

/**
 * manage the components that this player will use at least one times
 *
 * @see IErrorReporter
 * @see IVideoRecordDB
 * @see INetTestCallBack
 * @see ILocalFileProcessor
 * @see IObtainUserInfo
 * @see IPurchaseCallBack
 * @see PlayerComponentsHolder#setLocalStageFolder(String)
 * @see PlayerComponentsHolder#mLocalStageFolder
 */

public class PlayerComponentsHolder implements ILifeAble, IObtainContext {

    public static final String TAG = "PlayerComponentsHolder";
    private IErrorReporter mIErrorReporter;
    private IVideoRecordDB mIVideoRecordDB;
    private INetTestCallBack mINetTestCallBack;
    private ILocalFileProcessor mLocalFileProcessor;
    private IObtainUserInfo mIObtainUserInfo;
    private IPurchaseCallBack mIPurchaseCallBack;
    private CVDeviceMonitor mDeviceMonitor;
    private boolean mNoticeVoiceEvnetEnable;
    private final IObtainPlayerStateStore mObtainPlayerStateStore;

    private CVPlayerViewManager mCVPlayerViewManager;

    private final IObtainContext mIObtainContext;
    /**
     * Null until setLocalStageFolder is called; it is not among the collaborators setIPlayerView
     * requires.
     */
    private String mLocalStageFolder = null;


    public PlayerComponentsHolder(IObtainContext obtainContext, IObtainPlayerStateStore obtainPlayerStateStore) {
        mIObtainContext = obtainContext;
        // Created eagerly, but its onCreate runs later from the idle handler.
        mDeviceMonitor = new CVDeviceMonitor(obtainContext);
        mObtainPlayerStateStore = obtainPlayerStateStore;
        mCVPlayerViewManager = new CVPlayerViewManager();
    }


    public CVPlayerViewManager getCVPlayerViewManager() {
        return mCVPlayerViewManager;
    }

    @Override
    public Context getContext() {
        return mIObtainContext.getContext();
    }

    public IErrorReporter getIErrorReporter() {
        return mIErrorReporter;
    }

    public INetTestCallBack getINetTestCallBack() {
        return mINetTestCallBack;
    }

    public IObtainUserInfo getIObtainUserInfo() {
        return mIObtainUserInfo;
    }

    @Nullable
    public IPurchaseCallBack getIPurchaseCallBack() {
        return mIPurchaseCallBack;
    }

    public IVideoRecordDB getIVideoRecordDB() {
        return mIVideoRecordDB;
    }

    public ILocalFileProcessor getLocalFileProcessor() {
        return mLocalFileProcessor;
    }

    public String getLocalStageFolder() {
        return mLocalStageFolder;
    }


    @Nullable
    public IPlayerView getPlayerView() {
        // Returns null after onDestroy, or while no view has been made current.
        return mCVPlayerViewManager == null ? null : mCVPlayerViewManager.getCurrentPlayerView();
    }

    @Override
    public void onCreate() {
        // Registers on the calling thread's queue, so onCreate and onDestroy must run on the same
        // thread for the removal in onDestroy to find it.
        Looper.myQueue().addIdleHandler(idleHandler);
    }

    @Override
    public void onDestroy() {
        if (mDeviceMonitor != null) {
            mDeviceMonitor.onDestroy();
            mDeviceMonitor = null;
        }
        if (mCVPlayerViewManager != null) {
            mCVPlayerViewManager.onDestroy();
            mCVPlayerViewManager = null;
        }
        // Removing the handler keeps it from starting the monitor after teardown if the queue has
        // not gone idle yet.
        Looper.myQueue().removeIdleHandler(idleHandler);
    }


    /**
     * Setters return this so the collaborators can be set in one chained call before
     * setIPlayerView.
     */
    public PlayerComponentsHolder setIErrorReporter(IErrorReporter IErrorReporter) {
        mIErrorReporter = IErrorReporter;
        return this;
    }


    public PlayerComponentsHolder setINetTestCallBack(INetTestCallBack netTestCallBack) {
        mINetTestCallBack = netTestCallBack;
        return this;
    }


    public PlayerComponentsHolder setIObtainUserInfo(IObtainUserInfo IObtainUserInfo) {
        mIObtainUserInfo = IObtainUserInfo;
        return this;
    }

    public void setIPlayerView(IPlayerView iPlayerView) {
        // Each missing collaborator throws here, before the view is touched, so a rejected view is
        // neither registered nor given focus.
        if (mIErrorReporter == null) {
            throw new NullPointerException("mIErrorReporter is null");
        }
        if (mIObtainUserInfo == null) {
            throw new NullPointerException("mIObtainUserInfo");
        }
        if (mIVideoRecordDB == null) {
            throw new NullPointerException("mIVideoRecordDB");
        }
        if (mLocalFileProcessor == null) {
            throw new NullPointerException("mLocalFileProcessor");
        }
        if (mINetTestCallBack == null) {
            throw new NullPointerException("INetTestCallBack");
        }
        // The view reaches this holder through the anonymous provider instead of a direct
        // reference.
        iPlayerView.setObtainPlayerComponentsHolder(new IObtainPlayerComponentsHolder() {
            @Override
            public PlayerComponentsHolder getPlayerComponentsHolder() {
                return PlayerComponentsHolder.this;
            }
        });
        iPlayerView.setObtainPlayerStateStore(mObtainPlayerStateStore);
        // Registering the view makes it current and triggers the focus hand-over in
        // CVPlayerViewManager.
        mCVPlayerViewManager.setCurrentPlayerView(iPlayerView);
    }

    public PlayerComponentsHolder setIPurchaseCallBack(IPurchaseCallBack IPurchaseCallBack) {
        mIPurchaseCallBack = IPurchaseCallBack;
        return this;
    }

    public PlayerComponentsHolder setIVideoRecordDB(IVideoRecordDB IVideoRecordDB) {
        mIVideoRecordDB = IVideoRecordDB;
        return this;
    }

    public PlayerComponentsHolder setLocalFileProcessor(ILocalFileProcessor localFileProcessor) {
        mLocalFileProcessor = localFileProcessor;
        return this;
    }

    /**
     * folder for the player's local files
     */
    public PlayerComponentsHolder setLocalStageFolder(String localStageFolder) {
        mLocalStageFolder = localStageFolder;
        return this;
    }

    public void setNoticeVoiceEventEnable(boolean evnetEnable) {
        mNoticeVoiceEvnetEnable = evnetEnable;
    }


    /**
     * Runs when the creating thread's message queue first becomes idle.
     */
    MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            mDeviceMonitor.onCreate();
            // Returning false removes the handler after its first run, so the monitor is started
            // only once.
            return false;
        }
    };
}
