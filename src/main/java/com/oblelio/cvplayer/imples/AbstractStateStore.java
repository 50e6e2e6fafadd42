package com.oblelio.cvplayer.imples;

import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;

import com.oblelio.cvplayer.interfaces.IActionHandler;

/**
 * Keeps one handler per action id and hands each incoming action to it.
 */
public abstract class AbstractStateStore {
    private final SparseArray<IActionHandler> mActionHandlers = new SparseArray<>();

    protected void addActionHandler(int action, IActionHandler actionHandler) {
        mActionHandlers.put(action, actionHandler);
    }

    /**
     * @return false for an action with no handler
     */
    public boolean handleAction(Message msg) {
        IActionHandler actionHandler = mActionHandlers.get(msg.what);
        return actionHandler != null && actionHandler.handleMessage(msg);
    }

    /**
     * Sends target with a copy of the source's data and its obj, since the receiver may run on
     * another thread.
     */
    protected void sendMsgAndCopyData(Message target, Message source) {
        target.setData(new Bundle(source.getData()));
        target.obj = source.obj;
        target.sendToTarget();
    }
}
