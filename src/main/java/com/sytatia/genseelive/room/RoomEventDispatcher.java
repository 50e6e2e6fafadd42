/*
 * Receives room callbacks as an RtSimpleImpl and passes most of them to a LiveMenuActions
 * eventListener. Screen-share and video join/leave events go to a ClickStatistics docListener
 * instead. Neither listener is null-checked, so both must be set through create or the setters
 * before the SDK fires events. Several overrides call super first so the base class handles the
 * event before it is forwarded. After a successful init, docListener is also registered as the
 * SDK's doc callback. The audio and camera confirmation callbacks have empty bodies, and refresh
 * calls leave(false).
 */
package com.sytatia.genseelive.room;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.sytatia.live.action.ClickStatistics;
import com.sytatia.live.action.LiveMenuActions;
import com.sytatia.genseelive.callback.Refreshable;

/**
 * @Description RoomEventDispatcher
 * <p>
 * Forwards room events from the SDK to the event listener and the document listener.
 */

public class RoomEventDispatcher extends RtSimpleImpl implements Refreshable {

    /**
     * Used as the log tag for both Log and GenseeLog output in this class.
     */
    public static final String TAG = "MyRtSimpleImpl";

    private LiveMenuActions eventListener;
    private ClickStatistics docListener;
    /**
     * onGetContext returns this, so the SDK receives an application-level Context.
     */
    private Application application;


    /**
     * Private, so instances are made only through create.
     */
    private RoomEventDispatcher(Application application) {
        this.application = application;
    }

    /**
     * Builds the dispatcher and sets both listeners. The setters return this, so either listener
     * can be replaced later with chained calls.
     */
    public static RoomEventDispatcher create(Application application,
                                             LiveMenuActions eventListener,
                                             ClickStatistics docListener) {
        RoomEventDispatcher roomEventDispatcher = new RoomEventDispatcher(application);
        roomEventDispatcher.setEventListener(eventListener);
        roomEventDispatcher.setDocListener(docListener);
        return roomEventDispatcher;
    }

    public RoomEventDispatcher setEventListener(LiveMenuActions eventListener) {
        this.eventListener = eventListener;
        return this;
    }

    public RoomEventDispatcher setDocListener(ClickStatistics docListener) {
        this.docListener = docListener;
        return this;
    }

    @Override
    public void refresh() {
        leave(false);
    }

    @Override
    public void onAsBegin(long time) {
        // super runs first, so RtSimpleImpl processes the event before docListener receives it.
        // onAsEnd uses the same order.
        super.onAsBegin(time);
        docListener.onAsBegin(time);
    }

    @Override
    public void onAsEnd() {
        super.onAsEnd();
        docListener.onAsEnd();
    }

    @Override
    public void onAudioJoinConfirm(boolean enable) {
    }

    @Override
    public void onAudioLevel(int level, long userId) {
    }

    @Override
    public void onAudioMicAvailable(boolean succ) {
    }

    @Override
    public void onAudioMicClosed() {
    }

    @Override
    public void onAudioMicOpened() {
    }

    @Override
    public void onAudioSpeakerClosed() {
    }

    @Override
    public void onAudioSpeakerOpened() {
    }

    @Override
    public void onChatMode(int chatMode) {
        // eventListener is used without a null check. A null listener throws NullPointerException
        // here and in every other forwarding method.
        eventListener.onChatMode(chatMode);
    }

    @Override
    public Context onGetContext() {
        return application;
    }

    @Override
    public void onInit(boolean succ) {
        super.onInit(succ);
        eventListener.onInit(succ);
        // On a failed init only eventListener is told. docListener becomes the doc callback only
        // when succ is true.
        if (succ)
            getRtSdk().setDocCallback(docListener);
    }

    @Override
    public void onJoin(boolean succ) {
    }

    @Override
    public void onLottery(byte seatId, String xml) {
        eventListener.onLottery(seatId, xml);
    }

    @Override
    public void onNetworkBandwidth(int upload, int download) {
        eventListener.onNetworkBandwidth(upload, download);
    }

    @Override
    public void onNetworkReport(byte networkStrenth) {
        eventListener.onNetworkReport(networkStrenth);
    }

    /**
     * The body is empty and super is not called, so the base onRelease does not run.
     */
    @Override
    protected void onRelease(int quitType) {
    }

    @Override
    public void onRoomBroadcastMsg(String message) {
        eventListener.onRoomBroadcastMsg(message);
    }

    @Override
    public void onRoomData(String userInfo, long userId) {
        eventListener.onRoomData(userInfo, userId);
    }

    @Override
    public void onRoomHanddown(long userId) {
        eventListener.onRoomHanddown(userId);
    }

    @Override
    public void onRoomHandup(long userId, String userInfo) {
        eventListener.onRoomHandup(userId, userInfo);
    }

    @Override
    public void onRoomJoin(int utype, UserInfo user, boolean succ) {
        eventListener.onRoomJoin(utype, user, succ);
    }

    @Override
    public void onRoomLeave(int err) {
        // The base class handles the leave before eventListener is told. onRoomReconnecting
        // follows the same order.
        super.onRoomLeave(err);
        eventListener.onRoomLeave(err);
    }

    @Override
    public void onRoomLock(boolean lock) {
        eventListener.onRoomLock(lock);
    }

    @Override
    public void onRoomPhoneCallingStatus(String tel, int state, int duration) {
        eventListener.onRoomPhoneCallingStatus(tel, state, duration);
    }

    @Override
    public void onRoomPhoneServiceStatus(boolean status) {
        eventListener.onRoomPhoneServiceStatus(status);
    }

    @Override
    public void onRoomPublish(State state) {
        eventListener.onRoomPublish(state);
    }

    @Override
    public void onRoomReconnecting() {
        super.onRoomReconnecting();
        eventListener.onRoomReconnecting();
    }

    @Override
    public void onRoomRecord(State state) {
        eventListener.onRoomRecord(state);
    }

    @Override
    public void onRoomRollcall(int rollcallId) {
        eventListener.onRoomRollcall(rollcallId);
    }

    @Override
    public void onRoomRollcallAck(long userId) {
        eventListener.onRoomRollcallAck(userId);
    }

    @Override
    public void onRoomUserJoin(UserInfo user) {
        eventListener.onRoomUserJoin(user);
    }

    @Override
    public void onRoomUserLeave(UserInfo user) {
        eventListener.onRoomUserLeave(user);
    }

    @Override
    public void onRoomUserUpdate(UserInfo user) {
        eventListener.onRoomUserUpdate(user);
    }

    @Override
    public void onSettingSet(String key, int value) {
        eventListener.onSettingSet(key, value);
    }

    @Override
    public void onSettingSet(String key, String value) {
        eventListener.onSettingSet(key, value);
    }

    @Override
    public void onVideoActived(UserInfo user, boolean bActived) {
        super.onVideoActived(user, bActived);
        // Logs the active flag and the user after the base class has handled the event.
        Log.d(TAG, "onVideoActived   bActived:" + bActived + "   " + user);
        if (user.IsHost() || user.IsPresentor() || !user.IsPanelist()) {

        }
    }

    @Override
    public void onVideoCameraAvailiable(boolean succ) {
    }

    @Override
    public void onVideoCameraClosed() {
    }

    @Override
    public void onVideoCameraOpened() {
    }

    @Override
    public void onVideoDataRender(long id, int width, int height, int renderMode, float scale, byte[] data) {
        // Only delegates to the base class; no listener receives frame data.
        super.onVideoDataRender(id, width, height, renderMode, scale, data);
    }

    @Override
    public void onVideoDisplay(UserInfo videoEntity) {
        // Only logs, and super is not called, so the base onVideoDisplay does not run.
        Log.d(TAG, "onVideoDisplay   " + videoEntity);
    }

    @Override
    protected void onVideoEnd() {
        // Only logs. Like onVideoStart, it skips super, so the base implementation is replaced.
        GenseeLog.d(TAG, "onVideoEnd");
    }

    @Override
    public void onVideoJoin(UserInfo user) {
        super.onVideoJoin(user);
        // docListener is notified after the base class has handled the join and before the log
        // line.
        docListener.onVideoJoin(user);
        Log.d(TAG, "onVideoJoin   " + user);
        // For this one fixed user id the only extra action is a log message. The same constant
        // appears in onVideoLeave, so the two must change together.
        if (user.getId() == 9151314442816847872L) {
            Log.d(TAG, "插播视频开启");
        }
    }

    @Override
    public void onVideoJoinConfirm(boolean enable) {
    }

    @Override
    public void onVideoLeave(long userId) {
        super.onVideoLeave(userId);
        // Same order as onVideoJoin: super first, then docListener, then the log.
        docListener.onVideoLeave(userId);
        Log.d(TAG, "onVideoLeave   " + userId);
        if (userId == 9151314442816847872L) {
            Log.d(TAG, "插播视频关闭");
        }
    }

    @Override
    protected void onVideoStart() {
        GenseeLog.d(TAG, "onVideoStart");
    }

    @Override
    public void onVideoUndisplay(long userId) {
        // Only logs the user id. super is not called and no listener is told.
        Log.d(TAG, "onVideoUndisplay   userId:" + userId);
    }
}
