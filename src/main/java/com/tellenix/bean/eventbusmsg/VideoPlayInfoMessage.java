/*
 * Carries a list of video play records as a message object; the list reference is stored and
 * returned as given.
 */
package com.tellenix.bean.eventbusmsg;

import com.tellenix.video.model.VideoPlayInfoBean;

import java.util.List;

/**
 * 本地视频播放记录有变化
 */
public class VideoPlayInfoMessage {

    private final List<VideoPlayInfoBean> playInfos;

    public VideoPlayInfoMessage(List<VideoPlayInfoBean> playInfos) {
        this.playInfos = playInfos;
    }

    public List<VideoPlayInfoBean> getPlayInfos() {
        return playInfos;
    }
}
