package com.oblelio.cvplayer.event_receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.oblelio.cvplayer.interfaces.ILifeAble;
import com.oblelio.cvplayer.interfaces.IPlayerController;

/**
 * @Desc ：播放器监听事件
 * @PackageName : com.oblelio.cvplayer.event_receiver
 */

public class PlayerEventReceiver extends Handler implements ILifeAble {
    private final IPlayerController mIPlayerController;

    /**
     * Every controller call runs on the thread of the given looper, not on the sender's. A what
     * value not listed below is ignored.
     */
    public PlayerEventReceiver(IPlayerController IPlayerController, Looper looper) {
        super(looper);
        mIPlayerController = IPlayerController;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        switch (msg.what) {
            // Each code maps to one controller call. The Bundle keys read here must match exactly
            // the keys the sender puts.
            case 1000:
                mIPlayerController.playOnLine(data.getString("videoId"), data.getLong("position"), true);
                break;
            case 1001:
                mIPlayerController.playOffLine(data.getString("videoId"), data.getString("fileFullName"), data.getLong("position"), true);
                break;
            case 1002:
                mIPlayerController.start();
                break;
            case 1003:
                mIPlayerController.pause();
                break;
            case 1004:
                mIPlayerController.stop();
                break;
            case 1005:
                mIPlayerController.seek(data.getLong("position"));
                break;
            case 1006:
                mIPlayerController.setSurface((SurfaceHolder) msg.obj);
                break;
            case 1007:
                mIPlayerController.setSpeed(data.getFloat("speed"));
                break;
            case 1008:
                // If no position key is present, position is read as 0.
                mIPlayerController.setDefinition(data.getInt("definition"),data.getLong("position",0));
                break;
            case 1009:
                mIPlayerController.setNetworkLine(data.getInt("netLine"),data.getLong("position",0));
                break;
            case 1010:
                mIPlayerController.destroy();
                // Quitting drops any messages still queued, so nothing sent after 1010 is handled.
                getLooper().quit();
                break;
            case 1011:
                mIPlayerController.setOption(data.getInt("option"),data.getBoolean("enable"));
                break;
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        // Same teardown as message 1010, but it runs on the caller's thread instead of the
        // looper's.
        mIPlayerController.destroy();
        getLooper().quit();
    }
}
