/*
 * Names the queue-wide and single-video download operations sent to the download service.
 */
package com.tellenix.video.download;

/**
 * 交给 VideoDownloadService 的下载操作
 */
public class Action4DownloadVideo {

    /**
     * 针对全部任务
     */
    public enum AllFiles {
        PauseAll, CancelAll, StartAll
    }

    /**
     * 针对单个视频
     */
    public enum SingleFile {
        Download, Pause, Resume, Cancel, ErrorRetry
    }
}
