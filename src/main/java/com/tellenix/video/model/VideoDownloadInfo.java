/*
 * Holds one video's download state: id, title, status, file path, sizes, definition, and course,
 * unit and chapter ids. Its setters return this so calls can be chained. The download manager
 * changes it from both its download thread and callers' threads. It also serves as an
 * OriginalVideoBean for resume or retry and as an ICVPlayerInfo for offline playback.
 */
package com.tellenix.video.model;

import android.os.Bundle;

import com.oblelio.cvplayer.interfaces.ICVPlayerInfo;
import com.tellenix.enumerate.DownloadStatus;

import java.io.File;

/**
 * 一个视频的下载记录，对应视频数据库中的一行。
 * 已加入下载队列的视频本身也可交回下载服务（恢复、重试），下载完成后可交给播放器离线播放。
 */
public class VideoDownloadInfo extends OriginalVideoBean implements ICVPlayerInfo {

    private String videoId;
    private String title;
    /**
     * New records start as Waiting, the status DownloadTask requires before it begins.
     */
    private DownloadStatus downloadStatus = DownloadStatus.Waiting;
    private long createTimeStamp;
    private String filePath;
    /**
     * The manager sets -1 here when the server sent no length, and getProgress then reports 0.
     */
    private long totalSize;
    private long downloadedSize;
    private int definition;
    private String priceId;
    private String unitId;
    private String chapterId;

    public VideoDownloadInfo(String videoId, String title) {
        this.videoId = videoId;
        this.title = title;
        // The creation time is taken now; to carry a stored time, call setCreateTimeStamp after
        // construction.
        this.createTimeStamp = System.currentTimeMillis();
    }

    @Override
    public String getVideoId() {
        return videoId;
    }

    @Override
    public String getPolyvId() {
        return videoId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * 已加入队列的视频在加入时已检查过权限
     */
    @Override
    public boolean haveDownloadRole() {
        return true;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public VideoDownloadInfo setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
        return this;
    }

    public long getCreateTimeStamp() {
        return createTimeStamp;
    }

    public VideoDownloadInfo setCreateTimeStamp(long createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
        return this;
    }

    public String getFilePath() {
        return filePath;
    }

    public VideoDownloadInfo setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public VideoDownloadInfo setTotalSize(long totalSize) {
        this.totalSize = totalSize;
        return this;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public VideoDownloadInfo setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
        return this;
    }

    public int getDefinition() {
        return definition;
    }

    public VideoDownloadInfo setDefinition(int definition) {
        this.definition = definition;
        return this;
    }

    /**
     * @return 0-100
     */
    public int getProgress() {
        if (downloadStatus == DownloadStatus.Finished) {
            return 100;
        }
        // Whole-number percent of bytes: 250 of 1000 gives 25. A zero or negative total gives 0,
        // and Finished always gives 100. Multiplying before dividing keeps precision, and the
        // arithmetic stays in long.
        return totalSize > 0 ? (int) (downloadedSize * 100 / totalSize) : 0;
    }

    public boolean isFileExists() {
        // Checks only the final path, not the .tmp partial file.
        return filePath != null && new File(filePath).exists();
    }

    /**
     * 记下视频所在的课程、单元、章节(播放器的 top/middle/low 级 id)，离线播放的记录存在同一章节下
     */
    public VideoDownloadInfo setLevelIds(String priceId, String unitId, String chapterId) {
        this.priceId = priceId;
        this.unitId = unitId;
        this.chapterId = chapterId;
        return this;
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

    @Override
    public Bundle getData() {
        // No extra data is supplied to the player.
        return null;
    }

    @Override
    public int getRoleType() {
        // Always reports the enabled role, matching haveDownloadRole.
        return ROLE_TYPE_ENABLE;
    }

    @Override
    public long getLimitWatchPosition() {
        // Long.MAX_VALUE, so every playback position falls within the limit.
        return Long.MAX_VALUE;
    }

    @Override
    public String getLevelLowId() {
        // String.valueOf turns a null id into the text "null", the same as getLevelMiddleId,
        // whereas getLevelTopId returns priceId unchanged.
        return String.valueOf(chapterId);
    }

    @Override
    public String getLevelMiddleId() {
        return String.valueOf(unitId);
    }

    @Override
    public String getLevelTopId() {
        return priceId;
    }

    @Override
    public String toString() {
        return "VideoDownloadInfo{" + videoId + "," + title + "," + downloadStatus + "," + downloadedSize + "/" + totalSize + "}";
    }
}
