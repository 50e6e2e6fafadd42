/*
 * Applies player view events on the main thread. A Handler on the main looper receives messages
 * whose what names a view change, then calls the matching IPlayerView method with arguments taken
 * from the data Bundle or msg.obj. Every message first goes to onBeforePlayViewEvent, including
 * messages with an unknown what, so the view can react to any event before the specific handler
 * runs.
 */
package com.oblelio.cvplayer.event_receiver;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.oblelio.cvplayer.CVErrorCode;
import com.oblelio.cvplayer.constant.EventIDConstant.PlayerViewEvent;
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
        super(Looper.getMainLooper());
        this.mVideoView = videoView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Runs before the switch for every message, even for those the default branch later
        // ignores.
        mVideoView.onBeforePlayViewEvent(msg);
        Bundle data = msg.getData();
        switch (msg.what) {
            case PlayerViewEvent.ON_SHOW_PREPARING:
                // msg.obj must hold the CVPlayerInfo being opened. The opening screen is shown
                // first, then the loading indicator with the preparing reason, which differs from
                // the buffering reason used for ON_SHOW_LOADING.
                mVideoView.onShowVideoOpening(data, (CVPlayerInfo) msg.obj);
                mVideoView.onShowLoading(IPlayerView.LOADING_REASON_PREPARING);
                break;
            case PlayerViewEvent.ON_SHOW_ERROR:
                // The whole bundle is passed along with the error code, so the view can read any
                // extra fields the sender added.
                mVideoView.onShowError((CVErrorCode) data.getSerializable("cvErrorCode"),data);
                break;
            case PlayerViewEvent.ON_SHOW_TOAST:
                PlayerToastUtil.showToast(mVideoView.getContext(), data.getString("message"));
                break;
            case PlayerViewEvent.ON_SHOW_PLAYING:
                // definitionsMap is read as a raw Map from a Serializable, so its key and value
                // types are whatever the sender stored.
                mVideoView.onShowStartPlay(data.getLong("duration"), data.getInt("definitionCode"), (Map) data.getSerializable("definitionsMap"));
                break;
            case PlayerViewEvent.ON_SHOW_PAUSE:
                mVideoView.onShowPause();
                break;
            case PlayerViewEvent.ON_SHOW_LOADING:
                mVideoView.onShowLoading(IPlayerView.LOADING_REASON_AUTO_BUFFING);
                break;
            case PlayerViewEvent.ON_HIDE_LOADING:
                mVideoView.onHideLoading();
                break;
            case PlayerViewEvent.ON_SHOW_COMPLETE:
                // Null when the sender put no nextPlayInfo; the view receives that null as it is.
                CVPlayerInfo nextCVPlayerInfo = data.getParcelable("nextPlayInfo");
                mVideoView.onShowComplete(nextCVPlayerInfo);
                break;

            case PlayerViewEvent.ON_SHOW_NOTICE_MOBILE_NET_PLAY://移动网络播放提示
                mVideoView.onShowNoticeMobileNetPlay(data.getString("videoId"), data.getLong("fileSize"));
                break;
            case PlayerViewEvent.ON_SHOW_NETWORK_UNABLE://无网络
                mVideoView.onShowNetWorkUnable(data.getString("videoId"));
                break;
            case PlayerViewEvent.ON_VIDEO_SIZE_CHANGE:
                mVideoView.onVideoSizeChange(data.getInt("width"), data.getInt("height"));
                break;
            case PlayerViewEvent.ON_PROGRESS_UPDATING://播放进度更新
                mVideoView.onPlayProgressUpdating(data.getLong("position"), data.getLong("duration"));
                break;
            case PlayerViewEvent.ON_BUFFERING_UPDATE://缓存进度更新
                // The key is spelled precent. A sender using any other spelling would make this
                // read 0.
                mVideoView.onBufferingUpdate(data.getFloat("precent"));
                break;
            case PlayerViewEvent.ON_SET_COVER_IMAGE:
                // Passes a null bitmap when the key is missing.
                mVideoView.onSetCoverImage((Bitmap) data.getParcelable("bitmap"));
                break;
            case PlayerViewEvent.ON_VIDEO_START_RENDER:
                mVideoView.onVideoStartRender();
                break;
            case PlayerViewEvent.ON_SHOW_FUNCTION_LAYOUT:
                // The function layout state travels in msg.obj; an object of any other type fails
                // the cast here.
                mVideoView.onShowFunctionLayout((AbstractCVFunctionLayout.FunctionViewState)msg.obj);
                break;
            default :
                break;
        }
    }
}
