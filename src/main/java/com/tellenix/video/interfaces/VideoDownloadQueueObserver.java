/*
 * Receives queue-wide updates from the download manager on the main thread: active-task progress,
 * active-task count changes, and the end of all downloads.
 */
package com.tellenix.video.interfaces;

import com.tellenix.video.model.VideoDownloadInfo;

import java.util.List;

/**
 * 下载队列的观察者，回调在主线程执行
 */
public interface VideoDownloadQueueObserver {

    /**
     * @param downloadInfos 等待中和下载中的任务
     */
    void onTotalDownloadProgressChange(List<VideoDownloadInfo> downloadInfos);

    void onDownloadTaskCountChange(int taskCount, List<VideoDownloadInfo> downloadInfos);

    /**
     * 队列中的任务全部下载完成
     */
    void onFinishDownload();
}
