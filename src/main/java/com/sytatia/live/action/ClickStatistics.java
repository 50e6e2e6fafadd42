package com.sytatia.live.action;

import android.view.View;

import com.gensee.callback.IDocCallBack;
import com.gensee.pdu.PduDoc;
import com.gensee.routine.UserInfo;
import com.sytatia.dispatch.EventDispatcher;

/**
 * Turns video and document callbacks and clicks on the video area into RoomMediaEvents for
 * VideoDocManager. It is also the SDK's document callback.
 */
public class ClickStatistics implements IDocCallBack {

    private void send(String type, Object data) {
        EventDispatcher.getInstance().dispatch(new RoomMediaEvent(type, data));
    }

    public void onAction(View view, String key) {
        send(key, null);
    }

    public void record(View view, String key) {
        send(key, null);
    }

    public void toggleControls(boolean visibleNow) {
        send("ON_VIDEO_AREA_SINGLE_TAP__BOOLEAN", !visibleNow);
        if (!visibleNow) {
            onActionDone();
        }
    }

    public void onActionStart() {
        send("CANCEL_VIEW_CONTOL_HIDE_DELAY__NULL", null);
    }

    public void onActionDone() {
        send("SHOW_VIEW_CONTROL_AND_HIDE_DELAY__NULL", null);
    }

    public void onVideoJoin(UserInfo user) {
        send("ON_VIDEO_JOIN__USERINFO", user);
    }

    public void onVideoLeave(long userId) {
        send("ON_VIDEO_LEAVE__LONG", userId);
    }

    @Override
    public void onDocOpened(PduDoc doc) {
        send("ON_DOC_OPENED__PDUDOC", doc);
    }

    @Override
    public void onDocClosed(int docId) {
        send("ON_DOC_CLOSED__INTEGER", docId);
    }

    // Screen sharing has no view in the room.
    public void onAsBegin(long time) {
    }

    public void onAsEnd() {
    }
}
