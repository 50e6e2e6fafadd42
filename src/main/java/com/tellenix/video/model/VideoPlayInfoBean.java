/*
 * Stores one playback record for a video within a chapter and converts it to and from JSON with
 * Gson. A record is built either from the player's state through build(CVPlayerInfo) or from
 * server data through the other build. Equality and hashing use only chapterId and videoId, so a
 * player record and a server record for the same video and chapter count as the same entry in sets
 * and maps.
 */
package com.tellenix.video.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.oblelio.cvplayer.entity.CVPlayerInfo;
import com.oblelio.cvplayer.interfaces.ICVPlayerInfoRecord;
import com.tellenix.bean.VideoPlayInfoFromServer;

/**
 * 一个视频在某一章节下的播放记录，以 JSON 存入 VideoPlayInfo 表(Table_VideoPlayInfo)。
 * 同一章节下的同一视频视为同一记录。
 */
public class VideoPlayInfoBean implements ICVPlayerInfoRecord {

    private String videoId;
    private String title;
    private String priceId;
    private String unitId;
    private String chapterId;
    /**
     * 上次播放到的位置(毫秒)
     */
    private long position;
    private long duration;
    private boolean completed;
    private long updateTime;

    public static VideoPlayInfoBean objectFromData(String str) {
        // Gson fills fields by their names, so renaming a field means older JSON no longer sets
        // it.
        return new Gson().fromJson(str, VideoPlayInfoBean.class);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * 播放器保存的记录：课程(price)、单元、章节依次为播放器的 top/middle/low 级 id
     */
    public static VideoPlayInfoBean build(CVPlayerInfo cvPlayerInfo) {
        VideoPlayInfoBean bean = new VideoPlayInfoBean();
        bean.videoId = cvPlayerInfo.getVideoId();
        bean.title = cvPlayerInfo.getTitle();
        bean.priceId = cvPlayerInfo.getLevelTopId();
        bean.unitId = cvPlayerInfo.getLevelMiddleId();
        bean.chapterId = cvPlayerInfo.getLevelLowId();
        bean.position = cvPlayerInfo.getCurrentPosition();
        bean.duration = cvPlayerInfo.getDuration();
        bean.completed = cvPlayerInfo.isCompleted();
        // The update time is the moment this record is built, not a time reported by the player.
        bean.updateTime = System.currentTimeMillis();
        return bean;
    }

    /**
     * 服务器同步下来的记录
     */
    public static VideoPlayInfoBean build(VideoPlayInfoFromServer.VideoPlayInfoResponse response) {
        // Server data carries no title, price id or completion flag, so those stay null or false.
        VideoPlayInfoBean bean = new VideoPlayInfoBean();
        bean.videoId = response.getVideoId();
        bean.unitId = response.getUnitId();
        bean.chapterId = response.getChapterId();
        bean.position = response.getCurrentPosition();
        bean.duration = response.getDuration();
        bean.updateTime = response.getUpdateTime();
        return bean;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getPriceId() {
        return priceId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public long getPosition() {
        return position;
    }

    @Override
    public long getCurrentPosition() {
        return getPosition();
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getMaxWatchPosition() {
        // Returns the last position, the same value as getCurrentPosition; no separate maximum is
        // stored.
        return position;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    public void setHasCompleted(boolean completed) {
        this.completed = completed;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VideoPlayInfoBean)) return false;
        VideoPlayInfoBean that = (VideoPlayInfoBean) o;
        // TextUtils.equals treats two nulls as equal, so two records with null chapters match on
        // videoId alone.
        return TextUtils.equals(chapterId, that.chapterId) && TextUtils.equals(videoId, that.videoId);
    }

    @Override
    public int hashCode() {
        // Consistent with equals, and a null field counts as 0. For chapterId "a" and a null
        // videoId the result is 31 * 97 = 3007.
        return 31 * (chapterId == null ? 0 : chapterId.hashCode()) + (videoId == null ? 0 : videoId.hashCode());
    }
}
