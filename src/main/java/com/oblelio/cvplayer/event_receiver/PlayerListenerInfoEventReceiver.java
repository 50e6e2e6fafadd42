/*
 * Moves listener notifications onto the main thread. It is a Handler bound to the main looper, and
 * each message's what selects which PlayerListenerInfo notify methods to call with values read
 * from its data Bundle. Listeners therefore run on the main thread whatever thread sent the
 * message.
 */
package com.oblelio.cvplayer.event_receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.oblelio.cvplayer.constant.EventIDConstant.PlayerListenerEvent;
import com.oblelio.cvplayer.interfaces.ICVPlayerInfo;

/**
 * @Desc ：播放事件消息
 * @PackageName : com.oblelio.cvplayer.event_receiver
 */

public class PlayerListenerInfoEventReceiver extends Handler {
    private final PlayerListenerInfo mPlayerListenerInfo;

    public PlayerListenerInfoEventReceiver(PlayerListenerInfo mPlayerListenerInfo) {
        super(Looper.getMainLooper());
        this.mPlayerListenerInfo = mPlayerListenerInfo;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        switch (msg.what) {
            case PlayerListenerEvent.ON_NOTIFY_PREPARING:
                // Preparing fires two notifications in this order: first the start of play with
                // the video id and position, then the play-list index change for the same id.
                mPlayerListenerInfo.notifyOnStartPlay(data.getString("videoId"), data.getLong("position"));
                mPlayerListenerInfo.notifyPlayInfoChange(data.getInt("index"), data.getString("videoId"));
                break;
            case PlayerListenerEvent.ON_NOTIFY_ERROR:
                mPlayerListenerInfo.notifyError(data.getInt("errorCode"));
                break;

            case PlayerListenerEvent.ON_NOTIFY_PAUSE:
                mPlayerListenerInfo.notifyOnPause(data.getString("videoId"));
                break;

            case PlayerListenerEvent.ON_NOTIFY_PLAY_COMPLETE:
                // Read as a Parcelable and cast to ICVPlayerInfo, so whatever is stored under
                // nextPlayInfo must implement that interface. An absent entry gives a null next
                // id.
                ICVPlayerInfo info = (ICVPlayerInfo) data.getParcelable("nextPlayInfo");
                mPlayerListenerInfo.notifyOnComplete(data.getString("videoId"),info!=null ? info.getVideoId() : null  );
                break;

            case PlayerListenerEvent.ON_NOTIFY_PROGRESS_UPDATING:
                // The deprecated and the current progress listeners both get the same position and
                // duration.
                mPlayerListenerInfo.notifyVideoProgressChange(data.getLong("position"), data.getLong("duration"));
                mPlayerListenerInfo.notifyVideoProgressChange2(data.getString("videoId"), data.getLong("position"), data.getLong("duration"));
                break;
        }
    }

}
