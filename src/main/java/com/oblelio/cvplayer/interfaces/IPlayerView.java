/*
 * Declares the callbacks a player view receives as playback moves through focus changes, opening,
 * sizing, buffering, progress, start, pause, loading, completion, errors and network notices. It
 * also declares setters and getters that attach a state store, a components holder and a host
 * page, and that expose the render surfaces. It extends IObtainContext,
 * IObtainPlayerComponentsHolder, IObtainPlayerStateStore and IOnBackPress, so an implementation
 * also provides those.
 */
package com.oblelio.cvplayer.interfaces;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;

import com.oblelio.cvplayer.CVErrorCode;
import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.playerview.AbstractPlayerView;
import com.oblelio.cvplayer.view.AbstractCVFunctionLayout;

import java.util.Map;

public interface IPlayerView extends IObtainContext, IObtainPlayerComponentsHolder, IObtainPlayerStateStore, IOnBackPress {
    /**
     * Reason codes for onShowLoading, one each for automatic buffering, seeking and preparing.
     */
    int LOADING_REASON_AUTO_BUFFING = 1;
    int LOADING_REASON_SEEK = 2;
    int LOADING_REASON_PREPARING = 3;

    /* 播放界面功能层回调事件 ↓ */


    boolean isPlayerFocused();

    /**
     * Returns a view state before focus leaves; it has the type onPlayerFocusWillGain accepts, so
     * the same object can be handed back when focus returns, and null is allowed both ways.
     */
    @Nullable
    AbstractPlayerView.PlayerViewState onPlayerFocusWillLose();

    void onPlayerFocusWillGain(@Nullable AbstractPlayerView.PlayerViewState playerViewState);

    /**
     * 通知播放界面已失去/获得焦点
     *
     * @param windowHasFocus
     */
    void onPlayerFocusChange(boolean windowHasFocus);


    /**
     * 视频播放初始化事件
     *
     * @param extraData
     * @param cvPlayerInfo
     */
    void onShowVideoOpening(Bundle extraData, CVPlayerInfo cvPlayerInfo);

    /* 播放界面输入层回调事件 ↓ */

    /**
     * 播放器 size 显示发生改变
     */
    void onVideoSizeChange(int curVideoWidth, int curVideoHeight);

    /**
     * 播放器获得后台缓冲信息回调事件
     *
     * @param percent
     */
    void onBufferingUpdate(float percent);

    void onPlayProgressUpdating(long progress, long duration);

    void onShowStartPlay(long duration, int firstStart, @Nullable Map<String, Integer> limitViewMap);

    void onShowPause();

    void onShowLoading(int loadingReason);

    void onBeforePlayViewEvent(Message msg);

    void onShowComplete(CVPlayerInfo cvPlayerInfo);


    void onShowError(CVErrorCode cvErrorCode, Bundle extra);

    void onShowNetWorkUnable(String tips);


    /**
     * 显示移动网络播放提示开始播放
     *
     * @param tips
     * @param timeDelay
     */
    void onShowNoticeMobileNetPlay(String tips, long timeDelay);

    void onHideLoading();

    void onSetCoverImage(Bitmap image);

    /**
     * 播放器显示功能界面
     *
     * @param functionViewState
     */
    void onShowFunctionLayout(final AbstractCVFunctionLayout.FunctionViewState functionViewState);

    void onVideoStartRender();


    void setObtainPlayerStateStore(IObtainPlayerStateStore preferences);

    void setObtainPlayerComponentsHolder(IObtainPlayerComponentsHolder playerComponentsHolder);

    void setPlayerHost(@NonNull IPlayerHostPage playerHost);

    IPlayerHostPage getPlayerHost();

    /**
     * Both a SurfaceTexture and a SurfaceHolder getter exist, matching the two ways a media player
     * takes a render target: setSurface or setDisplay.
     */
    SurfaceTexture getSurfaceTexture();

    SurfaceHolder getSurfaceHolder();
}
