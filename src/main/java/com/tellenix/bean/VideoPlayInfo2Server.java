/*
 * Turns a local VideoPlayInfoBean into one upload record by copying its six fields one by one.
 * build returns null instead of a record when the bean is null or has no video id, so callers must
 * check the result before adding it to an upload.
 */
package com.tellenix.bean;

import android.text.TextUtils;

import com.tellenix.video.model.VideoPlayInfoBean;

/**
 * 上传给服务器的一条视频播放记录（字段与 VideoPlayInfoFromServer.VideoPlayInfoResponse 相同）
 */
public class VideoPlayInfo2Server {
    private String unitId;
    private String chapterId;
    private String videoId;
    private long currentPosition;
    private long duration;
    private long updateTime;

    /**
     * 没有视频id的记录不上传
     */
    public static VideoPlayInfo2Server build(VideoPlayInfoBean bean) {
        // TextUtils.isEmpty treats null and an empty string alike, so both kinds of video id drop
        // the record.
        if (bean == null || TextUtils.isEmpty(bean.getVideoId())) {
            return null;
        }
        VideoPlayInfo2Server server = new VideoPlayInfo2Server();
        server.unitId = bean.getUnitId();
        server.chapterId = bean.getChapterId();
        server.videoId = bean.getVideoId();
        server.currentPosition = bean.getCurrentPosition();
        server.duration = bean.getDuration();
        server.updateTime = bean.getUpdateTime();
        return server;
    }
}
