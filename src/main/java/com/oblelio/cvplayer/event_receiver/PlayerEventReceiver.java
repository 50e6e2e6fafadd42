/*
 * Runs player commands on the looper it is given. Callers post a Message whose what selects the
 * command and whose data Bundle or obj carries the arguments, and handleMessage forwards each one
 * to the IPlayerController. Destroying the player, through either the destroy message or
 * onDestroy, also quits that looper, and after that no more commands are handled.
 */
package com.oblelio.cvplayer.event_receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.oblelio.cvplayer.constant.EventIDConstant.PlayerEvent;
import com.oblelio.cvplayer.interfaces.ILifeAble;
import com.oblelio.cvplayer.interfaces.IPlayerController;

/**
 * @Desc ：播放器监听事件
 * @PackageName : com.oblelio.cvplayer.event_receiver
 */

public class PlayerEventReceiver extends Handler implements ILifeAble {
    private final IPlayerController mIPlayerController;

    public PlayerEventReceiver(IPlayerController IPlayerController, Looper looper) {
        super(looper);
        mIPlayerController = IPlayerController;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        // Bundle keys must match the senders: videoId, position, fileFullName, speed, definition,
        // netLine, option and enable. A missing key reads as null, 0 or false. Unknown what values
        // are ignored.
        switch (msg.what) {
            case PlayerEvent.TO_PLAY_VIDEO_ON_LINE:
                mIPlayerController.playOnLine(data.getString("videoId"), data.getLong("position"), true);
                break;
            case PlayerEvent.TO_PLAY_VIDEO_OFF_LINE:
                mIPlayerController.playOffLine(data.getString("videoId"), data.getString("fileFullName"), data.getLong("position"), true);
                break;
            case PlayerEvent.TO_START_VIDEO:
                mIPlayerController.start();
                break;
            case PlayerEvent.TO_PAUSE_VIDEO:
                mIPlayerController.pause();
                break;
            case PlayerEvent.TO_STOP_VIDEO:
                mIPlayerController.stop();
                break;
            case PlayerEvent.TO_SEEK_VIDEO:
                mIPlayerController.seek(data.getLong("position"));
                break;
            case PlayerEvent.TO_SET_SURFACE:
                // The surface travels in msg.obj, not in the data bundle, so a sender must set obj
                // to a SurfaceHolder for this case.
                mIPlayerController.setSurface((SurfaceHolder) msg.obj);
                break;
            case PlayerEvent.TO_SET_SPEED:
                mIPlayerController.setSpeed(data.getFloat("speed"));
                break;
            case PlayerEvent.TO_SET_DEFINITION:
                mIPlayerController.setDefinition(data.getInt("definition"),data.getLong("position",0));
                break;
            case PlayerEvent.TO_SET_NET_LINE:
                mIPlayerController.setNetworkLine(data.getInt("netLine"),data.getLong("position",0));
                break;
            case PlayerEvent.TO_DESTROY_PLAYER:
                mIPlayerController.destroy();
                // Quitting stops this looper's loop, so messages still queued behind this one are
                // dropped without being handled.
                getLooper().quit();
                break;
            case PlayerEvent.TO_SET_OPTION:
                mIPlayerController.setOption(data.getInt("option"),data.getBoolean("enable"));
                break;
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        // Same teardown as TO_DESTROY_PLAYER, but it runs directly on the calling thread instead
        // of going through the message queue.
        mIPlayerController.destroy();
        getLooper().quit();
    }
}
