package com.oblelio.cvplayer.event_receiver;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.oblelio.cvplayer.CVErrorCode;
import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.interfaces.IPlayerView;
import com.oblelio.cvplayer.util.PlayerToastUtil;
import com.oblelio.cvplayer.view.AbstractCVFunctionLayout;

import java.util.Map;

/**
 * @Desc ：回显事件
 * @PackageName : com.oblelio.cvplayer.event_receiver
 */

public class PlayerViewEventReceiver extends Handler {
    private final IPlayerView mVideoView;

    public PlayerViewEventReceiver(IPlayerView videoView) {
        // Bound to the main looper, so every view callback runs on the UI thread.
        super(Looper.getMainLooper());
        this.mVideoView = videoView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Runs for every message, including codes with no case below, before any specific
        // handling.
        mVideoView.onBeforePlayViewEvent(msg);
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
                // For code 1, msg.obj must be a CVPlayerInfo or the cast throws. The loading view
                // is shown right after the opening view.
                mVideoView.onShowVideoOpening(data, (CVPlayerInfo) msg.obj);
                mVideoView.onShowLoading(3);
                break;
            case 2:
                mVideoView.onShowError((CVErrorCode) data.getSerializable("cvErrorCode"),data);
                break;
            case 3:
                PlayerToastUtil.showToast(mVideoView.getContext(), data.getString("message"));
                break;
            case 4:
                // definitionsMap is read as a raw Map. Its key and value types are whatever the
                // sender stored.
                mVideoView.onShowStartPlay(data.getLong("duration"), data.getInt("definitionCode"), (Map) data.getSerializable("definitionsMap"));
                break;
            case 5:
                mVideoView.onShowPause();
                break;
            case 6:
                mVideoView.onShowLoading(1);
                break;
            case 7:
                mVideoView.onHideLoading();
                break;
            case 8:
                // This is null when the bundle holds no next item, and onShowComplete receives it
                // as is.
                CVPlayerInfo nextCVPlayerInfo = data.getParcelable("nextPlayInfo");
                mVideoView.onShowComplete(nextCVPlayerInfo);
                break;

            case 9://移动网络播放提示
                mVideoView.onShowNoticeMobileNetPlay(data.getString("videoId"), data.getLong("fileSize"));
                break;
            case 10://无网络
                mVideoView.onShowNetWorkUnable(data.getString("videoId"));
                break;
            case 11:
                mVideoView.onVideoSizeChange(data.getInt("width"), data.getInt("height"));
                break;
            case 12://播放进度更新
                mVideoView.onPlayProgressUpdating(data.getLong("position"), data.getLong("duration"));
                break;
            case 13://缓存进度更新
                // The key must be spelled "precent", exactly as the sender writes it.
                mVideoView.onBufferingUpdate(data.getFloat("precent"));
                break;
            case 15:
                mVideoView.onSetCoverImage((Bitmap) data.getParcelable("bitmap"));
                break;
            case 16:
                mVideoView.onVideoStartRender();
                break;
            case 17:
                // For code 17, msg.obj must be a FunctionViewState or the cast throws.
                mVideoView.onShowFunctionLayout((AbstractCVFunctionLayout.FunctionViewState)msg.obj);
                break;
            default :
                break;
        }
    }
}
