// Stand-in for the live-class SDK's room client (com.gensee.room.RtSimpleImpl): a plain room simulator.
// joinWithParam takes the string RtComp made; then, on the main thread: onInit(true), and once init
// has run, the join: onJoin, onRoomJoin(self), the teacher enters, the class name setting, a chat mode
// that allows chat, chat enabled, the room running, the teacher's video. leave() fires onRoomLeave(0)
// and stops all callbacks. No audio, video or documents are carried.
package com.gensee.room;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.user.UserManager;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.IVideoIndication;

public abstract class RtSimpleImpl {
    public static final String CLASS_NAME_KEY = "training.class.name";
    public static final long TEACHER_ID = 1000L;
    public static final int CHAT_MODE_ALLOWED = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RtSdk rtSdk = new RtSdk(this);
    private IVideoIndication videoView;
    private GSDocViewGx docView;
    private String number;
    private String nickName;
    private long userId;
    private boolean joined;
    private boolean released;

    public RtSdk getRtSdk() {
        return rtSdk;
    }

    public void setVideoView(IVideoIndication videoView) {
        this.videoView = videoView;
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
        this.docView = docView;
    }

    boolean isJoined() {
        return joined && !released;
    }

    /**
     * In this stub nothing is sent to a server. Init fails if rtParam is empty, if userId does not
     * parse as a long, or if number or pwd is empty. onInit is posted to the main thread rather
     * than called in place.
     */
    public void joinWithParam(String userData, String rtParam) {
        boolean ok = false;
        if (!TextUtils.isEmpty(rtParam)) {
            Uri uri = Uri.parse(rtParam);
            number = uri.getQueryParameter("number");
            nickName = uri.getQueryParameter("nickName");
            String id = uri.getQueryParameter("userId");
            try {
                userId = Long.parseLong(id);
                ok = !TextUtils.isEmpty(number) && !TextUtils.isEmpty(uri.getQueryParameter("pwd"));
            } catch (NumberFormatException e) {
                ok = false;
            }
        }
        final boolean succ = ok;
        post(new Runnable() {
            @Override
            public void run() {
                onInit(succ);
            }
        });
    }

    /** Subclasses call super first; a successful init goes on to join the room. */
    public void onInit(boolean succ) {
        // In this stub a failed init ends the sequence here: no onJoin(false) or other failure
        // callback follows.
        if (!succ) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                join();
            }
        });
    }

    /**
     * In this stub every join gets the same fixed teacher (id 1000) and class name. Both users go
     * into UserManager before any callback, so lookups by user id already work inside onJoin and
     * the callbacks after it.
     */
    private void join() {
        UserInfo self = new UserInfo(userId, TextUtils.isEmpty(nickName) ? String.valueOf(userId) : nickName,
                UserInfo.ROLE_ATTENDEE);
        UserInfo teacher = new UserInfo(TEACHER_ID, "主讲老师", UserInfo.ROLE_HOST | UserInfo.ROLE_PRESENTOR);
        joined = true;
        rtSdk.setSelf(self);
        RTRoom.getIns().setUserId(userId);
        UserManager.getIns().add(self);
        UserManager.getIns().add(teacher);
        onJoin(true);
        onRoomJoin(0, self, true);
        onRoomUserJoin(teacher);
        onSettingSet(CLASS_NAME_KEY, "直播课堂 " + number);
        onChatMode(CHAT_MODE_ALLOWED);
        rtSdk.setChatEnabled(true);
        onRoomPublish(State.S_RUNNING);
        onVideoJoin(teacher);
    }

    /**
     * endRoom is ignored in this stub. onRoomLeave(0) fires only if the join step had run. A
     * second call does nothing, and onRelease is never called.
     */
    public void leave(boolean endRoom) {
        if (released) {
            return;
        }
        released = true;
        if (joined) {
            joined = false;
            UserManager.getIns().clear();
            onRoomLeave(0);
        }
    }

    /**
     * Each posted step is dropped if leave has run by then. A leave between joinWithParam and its
     * posted steps therefore stops the join before onInit or join runs.
     */
    private void post(final Runnable task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    task.run();
                }
            }
        });
    }

    public void onRoomLeave(int err) {
        joined = false;
    }

    public void onRoomReconnecting() {
    }

    public void onAsBegin(long time) {
    }

    public void onAsEnd() {
    }

    public void onVideoActived(UserInfo user, boolean bActived) {
    }

    public void onVideoDataRender(long id, int width, int height, int renderMode, float scale, byte[] data) {
    }

    public void onVideoJoin(UserInfo user) {
    }

    public void onVideoLeave(long userId) {
    }

    public void onAudioJoinConfirm(boolean enable) {
    }

    public void onAudioLevel(int level, long userId) {
    }

    public void onAudioMicAvailable(boolean succ) {
    }

    public void onAudioMicClosed() {
    }

    public void onAudioMicOpened() {
    }

    public void onAudioSpeakerClosed() {
    }

    public void onAudioSpeakerOpened() {
    }

    public void onChatMode(int chatMode) {
    }

    /**
     * The stub room never calls this, so returning null here has no effect in this stub.
     */
    public Context onGetContext() {
        return null;
    }

    public void onJoin(boolean succ) {
    }

    public void onLottery(byte seatId, String xml) {
    }

    public void onNetworkBandwidth(int upload, int download) {
    }

    public void onNetworkReport(byte networkStrenth) {
    }

    protected void onRelease(int quitType) {
    }

    public void onRoomBroadcastMsg(String message) {
    }

    public void onRoomData(String userInfo, long userId) {
    }

    public void onRoomHanddown(long userId) {
    }

    public void onRoomHandup(long userId, String userInfo) {
    }

    public void onRoomJoin(int utype, UserInfo user, boolean succ) {
    }

    public void onRoomLock(boolean lock) {
    }

    public void onRoomPhoneCallingStatus(String tel, int state, int duration) {
    }

    public void onRoomPhoneServiceStatus(boolean status) {
    }

    public void onRoomPublish(State state) {
    }

    public void onRoomRecord(State state) {
    }

    public void onRoomRollcall(int rollcallId) {
    }

    public void onRoomRollcallAck(long userId) {
    }

    public void onRoomUserJoin(UserInfo user) {
    }

    public void onRoomUserLeave(UserInfo user) {
    }

    public void onRoomUserUpdate(UserInfo user) {
    }

    public void onSettingSet(String key, int value) {
    }

    public void onSettingSet(String key, String value) {
    }

    public void onVideoCameraAvailiable(boolean succ) {
    }

    public void onVideoCameraClosed() {
    }

    public void onVideoCameraOpened() {
    }

    public void onVideoDisplay(UserInfo user) {
    }

    protected void onVideoEnd() {
    }

    public void onVideoJoinConfirm(boolean enable) {
    }

    protected void onVideoStart() {
    }

    public void onVideoUndisplay(long userId) {
    }
}
