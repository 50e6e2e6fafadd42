/*
 * A full-screen video player page. start() sends the video id, the page id and a recommendation
 * list through intent extras "DATA1" to "DATA3". onCreate reads those extras back and installs a
 * CVFullScreenPlayerView as the content. It then attaches that view to the player from
 * VideoPlayerActivity and plays the video with the recommendations as the other videos. The host
 * page id reported to the player combines TAG with the page id.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.interfaces.ICVPlayerInfo;
import com.oblelio.cvplayer.playerview.CVFullScreenPlayerView;

import java.util.ArrayList;

/**
 * 全屏视频播放页面，播放参数通过intent传递，具体使用详见{@link
 * #start(Context, String, String, ArrayList)}
 */
public class FullScreenVideoActivity extends VideoPlayerActivity {


    public static final String TAG="FullScreenVideoActivity";
    private CVFullScreenPlayerView playerView;
    private String pageId;

    /**
     * 启动FullScreenVideoActivity
     */
    public static void start(@NonNull Context context,
            @NonNull String videoId,
            @NonNull String pageId,
            @NonNull ArrayList<? extends ICVPlayerInfo> recommendData) {

        Intent intent = new Intent(context, FullScreenVideoActivity.class);
        // The extra keys are shared with onCreate, so a key changed on one side must be changed on
        // the other.
        intent.putExtra("DATA1", videoId);
        intent.putExtra("DATA2", pageId);
        // CVPlayerInfo is Parcelable, not Serializable, so the list travels as parcels
        ArrayList<CVPlayerInfo> infos = new ArrayList<>();
        for (ICVPlayerInfo info : recommendData) {
            // Each item is copied into a CVPlayerInfo through its copy constructor, whatever its
            // concrete type.
            infos.add(new CVPlayerInfo(info));
        }
        intent.putParcelableArrayListExtra("DATA3", infos);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public String getPlayerHostPageId() {
        // For example, page id "p1" gives "FullScreenVideoActivity:p1". Before onCreate sets
        // pageId, the result is "FullScreenVideoActivity:null".
        return TAG+":"+pageId;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerView = new CVFullScreenPlayerView(this, this);
        setContentView(playerView);

        String videoId = getIntent().getStringExtra("DATA1");
        pageId = getIntent().getStringExtra("DATA2");
        ArrayList<ICVPlayerInfo> playerInfos =
                new ArrayList<ICVPlayerInfo>(getIntent().<CVPlayerInfo>getParcelableArrayListExtra("DATA3"));
        getCVPlayer().setVideoView(playerView);
        // The video view is attached before playback starts, and window focus events are passed to
        // the player.
        getCVPlayer().setWindowFocusEventEnable(true);
        ArrayList<ICVPlayerInfo> otherVideoList = new ArrayList<>();
        for (ICVPlayerInfo player : playerInfos) {
            // Each received item is wrapped in a fresh CVPlayerInfo before it is passed to
            // playVideo.
            otherVideoList.add(new CVPlayerInfo(player));
        }
        getCVPlayer().playVideo(videoId, pageId, otherVideoList);
    }

    @Override
    public void onVideoPlayerFocusChange(boolean isFocusing) {
        // Only delegates to VideoPlayerActivity, with no change in behaviour.
        super.onVideoPlayerFocusChange(isFocusing);
    }
}
