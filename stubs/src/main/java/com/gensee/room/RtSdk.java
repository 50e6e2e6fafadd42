// Stand-in for the live-class SDK's room API (com.gensee.room.RtSdk), made by RtSimpleImpl for its room:
// public chat (a sent line comes back through the chat callback, as the room server would echo it),
// speaker and video switches (accepted while in the room), network lines. It carries no audio or video.
package com.gensee.room;

import android.os.Handler;
import android.os.Looper;

import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IDocCallBack;
import com.gensee.routine.IDCInfo;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;

public class RtSdk {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RtSimpleImpl room;
    private final IDCInfo[] idcs = {new IDCInfo("auto", "自动选择"), new IDCInfo("line1", "线路一"),
            new IDCInfo("line2", "线路二")};
    private IChatCallBack chatCallback;
    private IDocCallBack docCallback;
    private UserInfo self;
    private boolean chatEnabled;
    private String curIdc = "auto";
    private int serial;

    RtSdk(RtSimpleImpl room) {
        this.room = room;
    }

    public void setChatCallback(IChatCallBack chatCallback) {
        this.chatCallback = chatCallback;
    }

    public void setDocCallback(IDocCallBack docCallback) {
        this.docCallback = docCallback;
    }

    void setSelf(UserInfo self) {
        this.self = self;
    }

    void setChatEnabled(boolean enabled) {
        chatEnabled = enabled;
        if (chatCallback != null) {
            chatCallback.onChatEnable(enabled);
        }
    }

    public UserInfo getSelfUserInfo() {
        return self;
    }

    /**
     * This stub has no server. The send is allowed only if the room is joined and chat is enabled
     * at call time, and the echo fires only if the room is still joined when the posted task runs.
     * The result callback runs on the main thread after the echo and carries this call's serial.
     */
    public void chatWithPublic(final String text, final String rich, final OnTaskRet ret) {
        final boolean ok = room.isJoined() && chatEnabled;
        final int n = ++serial;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok && room.isJoined() && chatCallback != null) {
                    chatCallback.onChatWithPublic(self, text, rich);
                }
                result(ret, ok, n, ok ? "" : "chat disabled");
            }
        });
    }

    /**
     * In this stub these four calls report their result at once on the caller's thread, succeeding
     * whenever the room is joined. They fire no speaker or video callback on the room.
     */
    public void audioOpenSpeaker(OnTaskRet ret) {
        result(ret, room.isJoined(), ++serial, "");
    }

    public void audioCloseSpeaker(OnTaskRet ret) {
        result(ret, room.isJoined(), ++serial, "");
    }

    public void displayVideo(long userId, OnTaskRet ret) {
        result(ret, room.isJoined(), ++serial, "");
    }

    public void unDisplayVideo(long userId, OnTaskRet ret) {
        result(ret, room.isJoined(), ++serial, "");
    }

    public IDCInfo[] getIDCs() {
        return idcs.clone();
    }

    public String getCurIDC() {
        return curIdc;
    }

    /**
     * This stub has only the three fixed lines. Choosing one just records its id, and an unknown
     * id leaves the current line unchanged.
     */
    public void setCurIDC(String id, OnTaskRet ret) {
        boolean ok = false;
        for (IDCInfo idc : idcs) {
            if (idc.getId().equals(id)) {
                curIdc = id;
                ok = true;
            }
        }
        result(ret, ok, ++serial, ok ? "" : "no such line");
    }

    private static void result(OnTaskRet ret, boolean ok, int n, String desc) {
        if (ret != null) {
            ret.onTaskRet(ok, n, desc);
        }
    }
}
