/*
 * Event carrying a RoomReadyCallback that receives the RtSdk; the callback is private and only
 * readable through getCallback.
 */
package com.sytatia.event;

import com.gensee.room.RtSdk;

public class RoomReadyEvent extends EventBase {

    public interface RoomReadyCallback {
        void onRoomReady(RtSdk sdk);
    }

    private RoomReadyCallback callback;

    public RoomReadyEvent(RoomReadyCallback callback) {
        this.callback = callback;
    }

    public RoomReadyCallback getCallback() {
        return callback;
    }
}
