/*
 * Event carrying a RoomCallback, whose onRoomReady receives an AppCompatActivity and the RtSdk
 * instance; the field is public and mutable.
 */
package com.sytatia.event;

import android.support.v7.app.AppCompatActivity;

import com.gensee.room.RtSdk;

public class RoomCallbackEvent extends EventBase {
    public RoomCallback callback;

    public RoomCallbackEvent(RoomCallback callback) {
        this.callback = callback;
    }

    public interface RoomCallback {
        void onRoomReady(AppCompatActivity context, RtSdk rtSdk);
    }
}
