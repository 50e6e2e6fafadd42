package com.oblelio.cvplayer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.oblelio.cvplayer.imples.AbstractStateStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Carries the actions of the action generators to the registered state stores, always on the
 * main thread, whichever thread sends them.
 */
public class EventDispatcher {
    private static volatile EventDispatcher instance;
    private final List<AbstractStateStore> mStateStores = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            for (AbstractStateStore stateStore : mStateStores) {
                stateStore.handleAction(msg);
            }
        }
    };

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    public void registerEventStore(AbstractStateStore stateStore) {
        if (!mStateStores.contains(stateStore)) {
            mStateStores.add(stateStore);
        }
    }

    public void dispatch(int action, Bundle data, Object obj) {
        Message msg = mHandler.obtainMessage(action, obj);
        if (data != null) {
            msg.setData(data);
        }
        msg.sendToTarget();
    }

    /**
     * Drops the stores and the actions not yet delivered. The dispatcher stays usable, so a new
     * player can register again.
     */
    public void onDestroy() {
        mStateStores.clear();
        mHandler.removeCallbacksAndMessages(null);
    }
}
