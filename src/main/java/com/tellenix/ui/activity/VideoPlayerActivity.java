/*
 * Hosts the shared CVPlayer singleton for subclass screens, wiring the app's file decoding, error
 * reporting, network test, user info and play-record database into the player in onCreate and
 * releasing it in onDestroy. Pause and resume are forwarded to lifeActionGenerator, and each
 * resume also tells the player that this activity is the active host. While this host holds video
 * focus, the play-info listener remembers the current video id, chapter and play list; when focus
 * comes back, onVideoPlayerFocusChange replays that video. Every play record written to the
 * database is also collected, and the whole batch is announced when the activity is destroyed.
 */
package com.tellenix.ui.activity;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.oblelio.cvplayer.CVPlayer;
import com.oblelio.cvplayer.action_generator.ActivityLifeActionGenerator;
import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.event_receiver.PlayerListenerInfo;
import com.oblelio.cvplayer.interfaces.ICVPlayerInfo;
import com.oblelio.cvplayer.interfaces.ICVPlayerInfoRecord;
import com.oblelio.cvplayer.interfaces.ILocalFileProcessor;
import com.oblelio.cvplayer.interfaces.INetTestCallBack;
import com.oblelio.cvplayer.interfaces.IObtainUserInfo;
import com.oblelio.cvplayer.interfaces.IPlayerHostPage;
import com.oblelio.cvplayer.interfaces.IVideoRecordDB;
import com.oblelio.cvplayer.playerview.CVSmallWindowPlayerView;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;
import com.tellenix.util.ListUtils;
import com.tellenix.video.VideoErrorReporter;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoPlayInfoBean;
import com.tellenix.video.util.MediaEncrypt;
import com.tellenix.video.util.VideoInfoDownloader;
import com.tellenix.video.util.VideoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class VideoPlayerActivity extends BaseAnalyticsActivity implements IPlayerHostPage {
    private final ActivityLifeActionGenerator lifeActionGenerator = new ActivityLifeActionGenerator();
    /**
     * Collects every record written through putPlayInfo2DB during this activity's life; the set is
     * sent as one batch in onDestroy.
     */
    private final Set<VideoPlayInfoBean> pendingPlayInfos = new HashSet<>();
    private List<? extends ICVPlayerInfo> playInfoList;
    private String currentVideoId, chapterName;
    private boolean videoFocused;

    /**
     * Updates the remembered video only while this host has focus, so playback started by another
     * host cannot overwrite it. The play list is copied out of the state store's map values into a
     * new list.
     */
    PlayerListenerInfo.OnPlayInfoChangeListener playInfoChangeListener = new PlayerListenerInfo.OnPlayInfoChangeListener() {
        @Override
        public void onPlayInfoChange(int defType, String videoId) {
            if (isVideoFocused()) {
                currentVideoId = videoId;
                chapterName = getCVPlayer().getPlayerStateStore().getChapterName();
                playInfoList = new ArrayList<>(getCVPlayer().getPlayerStateStore().getVideoPlayBeanMap().values());
            }
        }
    };


    /**
     * 根据屏幕高度(dp)选择小窗播放器的默认高度比例
     */
    private void adjustSmallWindowHeight() {
        // Height in pixels divided by density gives dp as a float: 1920 px at density 3.0 is 640
        // dp and picks type 0, while 2400 px at 2.75 is about 873 dp and picks type 2. The target
        // is a static field, so the choice applies to every small-window view created afterwards.
        final DisplayMetrics dm4 = getResources().getDisplayMetrics();
        if (dm4.heightPixels / dm4.density > 700) {
            CVSmallWindowPlayerView.DEFAULT_HEIGHT_RADIO_TYPE = 2;
        } else {
            CVSmallWindowPlayerView.DEFAULT_HEIGHT_RADIO_TYPE = 0;
        }
    }

    @Nullable
    public String getCurrentPlayInfoId() {
        return getCVPlayer().getPlayerStateStore().getCurrentPlayerInfoId();
    }

    public CVPlayer getCVPlayer() {
        return CVPlayer.getInstance(this);
    }

    public boolean isVideoFocused() {
        return videoFocused;
    }


    /**
     * Gives the player SDK its account values when the instance is constructed, before onCreate
     * runs.
     */
    public VideoPlayerActivity() {
        CVPlayer.initSDkInfo("YOUR_CC_USER_ID", "YOUR_CC_API_KEY");
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance to handle Back; the activity handles it only when
        // onBackPress returns false.
        if (!getCVPlayer().onBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCloseHostPageButtonClick() {
        // Calls the superclass directly, so the host page closes without asking the player first.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the remembered video id and chapter. The play list is not saved, so it stays
        // unset until the listener fills it again.
        if (savedInstanceState != null) {
            currentVideoId = savedInstanceState.getString("currentVideoId");
            chapterName = savedInstanceState.getString("chapterName");
        }
        CVPlayer.getInstance(this);
        // Sets the static small-window ratio before the player is told that this host exists.
        adjustSmallWindowHeight();

        CVPlayer.getInstance(this).onPlayerHostCreated(this);

        getCVPlayer().getPlayerComponentsHolder()
                .setLocalFileProcessor(new ILocalFileProcessor() {
                    @Override
                    public boolean doDecodeLocalVideoFile(String filePath) {
                        return MediaEncrypt.decodeVideoFileById(filePath);
                    }

                    @Override
                    public boolean doEncodeLocalVideoFile(String filePath) {
                        return MediaEncrypt.encodeVideoFileById(filePath);
                    }

                    @Nullable
                    @Override
                    public String getLocalVideoFilePath(String videoId) {
                        return VideoUtil.getVideoFilePathAndQueryDb(videoId, mActivity);
                    }
                })
                .setIErrorReporter(new VideoErrorReporter(this))
                .setINetTestCallBack(new INetTestCallBack() {
                    @Override
                    public void test(@NonNull String levelLowId, @Nullable String videoId) {
                        NetWorkTestActivity.start(mActivity, videoId);
                    }
                })
                .setIObtainUserInfo(new IObtainUserInfo() {
                    @Override
                    public long getUserId() {
                        return UserInfo.getInstance().getUserId();
                    }

                    @Override
                    public String getUserName() {
                        return UserInfo.getInstance().getUsername();
                    }
                })
                .setIVideoRecordDB(new IVideoRecordDB() {
                    @Nullable
                    @Override
                    public ICVPlayerInfoRecord getPlayInfoFromDB(ICVPlayerInfo cvPlayerInfo) {
                        return VideoDBManager.getInstance().queryVideoPlayInfo(cvPlayerInfo.getLevelLowId(), cvPlayerInfo.getVideoId());
                    }

                    @Override
                    public boolean putPlayInfo2DB(CVPlayerInfo cvPlayerInfo) {
                        // Converts the player's record to the app bean and keeps it for the batch
                        // sent in onDestroy, then writes it and returns the database result.
                        VideoPlayInfoBean playInfoBean = VideoPlayInfoBean.build(cvPlayerInfo);
                        pendingPlayInfos.add(playInfoBean);
                        return VideoDBManager.getInstance().updateOrInsertVideoPlayInfo(playInfoBean);
                    }
                });

        // Removed again in onDestroy, before the player releases this host.
        CVPlayer.getInstance(this).addOnPlayInfoChangeListener(playInfoChangeListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed first, then the player is told the host is gone, and then the
        // info downloader is shut down.
        CVPlayer.getInstance(this).removeOnPlayInfoChangeListener(playInfoChangeListener);
        CVPlayer.getInstance(this).onPlayerHostDestroy(this);
        VideoInfoDownloader.getInstance(this).shutdown();

        // The change batch is sent only when at least one record was written; the set is copied to
        // an array and wrapped as a list.
        if (!pendingPlayInfos.isEmpty()) {
            VideoDBManager.getInstance().sendMessageVideoPlayInfoChange(Arrays.asList(pendingPlayInfos.toArray(new VideoPlayInfoBean[0])));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifeActionGenerator.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, before lifeActionGenerator sees the resume.
        CVPlayer.getInstance(this).onPlayerHostGainFocus(this);
        lifeActionGenerator.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the id and chapter so a recreated activity can replay the same video once focus
        // returns and a list is known again.
        outState.putString("currentVideoId", currentVideoId);
        outState.putString("chapterName", chapterName);
    }

    @CallSuper
    @Override
    public void onVideoPlayerFocusChange(boolean gainFocus) {
        // Focus is stored before any replay, so the listener starts capturing again from this
        // point. A replay needs both a non-empty id and a non-empty list; if either is missing,
        // nothing is played.
        this.videoFocused = gainFocus;
        if (gainFocus && !TextUtils.isEmpty(currentVideoId) && !ListUtils.isEmpty(playInfoList)) {
            playVideo(currentVideoId, chapterName, playInfoList);
        }

    }

    /**
     * play and playVideo forward to the same CVPlayer.playVideo call and differ only in the
     * element type of the list.
     */
    @Override
    public boolean play(String videoId, String chapterName, List<? extends CVPlayerInfo> playInfoList) {
        return getCVPlayer().playVideo(videoId, chapterName, playInfoList);
    }

    @Override
    public boolean playVideo(String videoId, String chapterName, List<? extends ICVPlayerInfo> playInfoList) {
        return getCVPlayer().playVideo(videoId, chapterName, playInfoList);
    }
}
