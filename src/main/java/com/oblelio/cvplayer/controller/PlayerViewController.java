/*
 * Implements IPlayerView by forwarding each call to whichever IPlayerView PlayerComponentsHolder
 * holds at the moment of the call. The view is looked up on every call, so a replaced view gets
 * the later calls. When no view is held, void calls do nothing, getters return null and the
 * boolean queries return false. getPlayerComponentsHolder, getPlayerHost and getPlayerStateStore
 * always return null, and setPlayerHost does nothing, so those calls are not forwarded.
 */
package com.oblelio.cvplayer.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;

import com.oblelio.cvplayer.CVErrorCode;
import com.oblelio.cvplayer.PlayerComponentsHolder;
import com.oblelio.cvplayer.PlayerStateStore;
import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.interfaces.IObtainContext;
import com.oblelio.cvplayer.interfaces.IObtainPlayerComponentsHolder;
import com.oblelio.cvplayer.interfaces.IObtainPlayerStateStore;
import com.oblelio.cvplayer.interfaces.IPlayerHostPage;
import com.oblelio.cvplayer.interfaces.IPlayerView;
import com.oblelio.cvplayer.playerview.AbstractPlayerView;
import com.oblelio.cvplayer.view.AbstractCVFunctionLayout;

import java.util.Map;

/**
 * view相关对点播器的控制
 */

public class PlayerViewController implements IPlayerView {
    private final PlayerComponentsHolder mPlayerComponentHolder;
    private final IObtainContext mObtainContext;

    public PlayerViewController(IObtainContext obtainContext, PlayerComponentsHolder playerComponentsHolder) {
        this.mObtainContext = obtainContext;
        this.mPlayerComponentHolder = playerComponentsHolder;
    }

    /**
     * Runs the callback synchronously on the calling thread, and only when a view is present.
     * Without a view the forwarded call is dropped, not queued.
     */
    private void getVideoView(@NonNull VideoViewCallBack videoViewCallBack) {
        final IPlayerView playerView = mPlayerComponentHolder.getPlayerView();
        if (playerView != null) {
            videoViewCallBack.exe(playerView);
        }
    }

    @Override
    public Context getContext() {
        // Gives the held view's context, or null when no view is set.
        final IPlayerView playerView = mPlayerComponentHolder.getPlayerView();
        return playerView != null ? playerView.getContext() : null;
    }

    @Override
    public PlayerComponentsHolder getPlayerComponentsHolder() {
        // Returns null for any caller. The view's own holder is not consulted.
        return null;
    }

    @Override
    public IPlayerHostPage getPlayerHost() {
        // Returns null; the view's host is not forwarded.
        return null;
    }

    @Override
    public PlayerStateStore getPlayerStateStore() {
        // Returns null; the view's state store is not forwarded.
        return null;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        final IPlayerView playerView = mPlayerComponentHolder.getPlayerView();
        // PlayerController's own lookup does the same null check, so either path gives null when
        // no view is held.
        return playerView != null ? playerView.getSurfaceHolder() : null;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        final IPlayerView playerView = mPlayerComponentHolder.getPlayerView();
        return playerView != null ? playerView.getSurfaceTexture() : null;
    }

    @Override
    public boolean isPlayerFocused() {
        // Reports unfocused when no view is held.
        return mPlayerComponentHolder.getPlayerView() != null ? mPlayerComponentHolder.getPlayerView().isPlayerFocused() : false;
    }

    @Override
    public boolean onBackPress() {
        // Returns false when no view is held. Otherwise it returns the view's answer unchanged.
        return mPlayerComponentHolder.getPlayerView() == null ? false : mPlayerComponentHolder.getPlayerView().onBackPress();
    }

    @Override
    public void onBeforePlayViewEvent(final Message msg) {
        // The Message is passed through as is. With no view it is neither handled nor recycled
        // here.
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView playerView) {
                playerView.onBeforePlayViewEvent(msg);
            }
        });

    }

    @Override
    public void onBufferingUpdate(final float precent) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView playerView) {
                // The value is passed through unchanged, with no scaling or clamping.
                playerView.onBufferingUpdate(precent);
            }
        });

    }

    @Override
    public void onHideLoading() {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView playerView) {
                playerView.onHideLoading();
            }
        });

    }

    @Override
    public void onPlayProgressUpdating(final long currentPosition, final long duration) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView playerView) {
                // Position and duration reach the view exactly as the caller sends them.
                playerView.onPlayProgressUpdating(currentPosition, duration);
            }
        });

    }

    @Override
    public void onPlayerFocusChange(final boolean isFocused) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView playerView) {
                playerView.onPlayerFocusChange(isFocused);
            }
        });

    }

    @Override
    public void onPlayerFocusWillGain(@NonNull final AbstractPlayerView.PlayerViewState playerViewState) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView playerView) {
                // Requires a non-null state. A caller passing on the result of
                // onPlayerFocusWillLose must check for the null case below.
                playerView.onPlayerFocusWillGain(playerViewState);
            }
        });

    }

    @Nullable
    @Override
    public AbstractPlayerView.PlayerViewState onPlayerFocusWillLose() {
        // Returns null when no view is held, so no state is saved.
        return mPlayerComponentHolder.getPlayerView() != null ? mPlayerComponentHolder.getPlayerView().onPlayerFocusWillLose() : null;
    }

    @Override
    public void onSetCoverImage(final Bitmap bitmap) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView playerView) {
                playerView.onSetCoverImage(bitmap);
            }
        });

    }

    @Override
    public void onShowComplete(final CVPlayerInfo playerInfo) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView playerView) {
                playerView.onShowComplete(playerInfo);
            }
        });

    }

    @Override
    public void onShowError(final CVErrorCode cvErrorCode, final Bundle bundle) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView playerView) {
                // The bundle may be null, as when PlayerController reports local file or
                // definition errors.
                playerView.onShowError(cvErrorCode, bundle);
            }
        });

    }

    @Override
    public void onShowFunctionLayout(final AbstractCVFunctionLayout.FunctionViewState functionViewState) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView playerView) {
                playerView.onShowFunctionLayout(functionViewState);
            }
        });

    }

    @Override
    public void onShowLoading(final int reasonCODE) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView playerView) {
                // The reason code is forwarded without being interpreted here.
                playerView.onShowLoading(reasonCODE);
            }
        });

    }

    @Override
    public void onShowNetWorkUnable(final String videoId) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView playerView) {
                playerView.onShowNetWorkUnable(videoId);
            }
        });

    }

    @Override
    public void onShowNoticeMobileNetPlay(final String videoId, final long fileSize) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView playerView) {
                // Id and file size are forwarded unchanged; this class does not decide whether the
                // notice is shown.
                playerView.onShowNoticeMobileNetPlay(videoId, fileSize);
            }
        });

    }

    @Override
    public void onShowPause() {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView playerView) {
                playerView.onShowPause();
            }
        });

    }

    @Override
    public void onShowStartPlay(final long duration, final int defaultDefinition, @Nullable final Map<String, Integer> allDefinitionMap) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView playerView) {
                // allDefinitionMap may be null, as the annotation allows.
                playerView.onShowStartPlay(duration, defaultDefinition, allDefinitionMap);
            }
        });

    }

    @Override
    public void onShowVideoOpening(final Bundle param, final CVPlayerInfo playerInfo) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView playerView) {
                // Both arguments reach the view as given.
                playerView.onShowVideoOpening(param, playerInfo);
            }
        });

    }

    @Override
    public void onVideoSizeChange(final int width, final int height) {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView playerView) {
                // Width and height are forwarded as reported by the player.
                playerView.onVideoSizeChange(width, height);
            }
        });

    }

    @Override
    public void onVideoStartRender() {
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView playerView) {
                playerView.onVideoStartRender();
            }
        });

    }

    @Override
    public void setObtainPlayerComponentsHolder(final IObtainPlayerComponentsHolder iObtainPlayerComponentsHolder) {
        // Reaches only the view held now. A view registered later does not receive this provider
        // through this class.
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView playerView) {
                playerView.setObtainPlayerComponentsHolder(iObtainPlayerComponentsHolder);
            }
        });

    }

    @Override
    public void setObtainPlayerStateStore(final IObtainPlayerStateStore iObtainPlayerStateStore) {
        // Like the holder provider above, it is applied only to the currently held view.
        getVideoView(new VideoViewCallBack() {
            @Override
            public void exe(IPlayerView playerView) {
                playerView.setObtainPlayerStateStore(iObtainPlayerStateStore);
            }
        });

    }

    @Override
    public void setPlayerHost(@NonNull IPlayerHostPage iPlayerHostPage) {

    }

    /**
     * One-method callback that lets each forwarding method hand its call to getVideoView, which
     * runs it only when a view exists.
     */
    private interface VideoViewCallBack {
        void exe(IPlayerView playerView);
    }
}
