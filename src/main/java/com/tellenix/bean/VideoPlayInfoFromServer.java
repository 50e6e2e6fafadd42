/*
 * Response envelope for playback records fetched from the server: a code plus a list of records,
 * each with unit, chapter and video ids, position, duration and update time. It has no setters or
 * constructors, so a reflective parser fills it.
 */
package com.tellenix.bean;

import java.util.List;

/**
 * 服务器上的视频播放记录
 */
public class VideoPlayInfoFromServer {
    private String code;
    private List<VideoPlayInfoResponse> list;

    public String getCode() {
        return code;
    }

    public List<VideoPlayInfoResponse> getList() {
        // Null when the response carried no list, because nothing here initializes the field.
        return list;
    }

    public static class VideoPlayInfoResponse {
        private String unitId;
        private String chapterId;
        private String videoId;
        private long currentPosition;
        private long duration;
        private long updateTime;

        public String getUnitId() {
            return unitId;
        }

        public String getChapterId() {
            return chapterId;
        }

        public String getVideoId() {
            return videoId;
        }

        public long getCurrentPosition() {
            return currentPosition;
        }

        public long getDuration() {
            return duration;
        }

        public long getUpdateTime() {
            return updateTime;
        }
    }
}
