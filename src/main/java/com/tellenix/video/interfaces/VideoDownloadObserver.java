/*
 * Receives per-video progress and status changes from the download manager, which always posts
 * these calls to the main thread.
 */
package com.tellenix.video.interfaces;

import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.video.model.VideoDownloadInfo;

/**
 * 单个视频下载的观察者，回调在主线程执行
 */
public interface VideoDownloadObserver {

    void onProgressChange(String polyvId, VideoDownloadInfo downloadInfo);

    void onStatusChange(String polyvId, DownloadStatus newStatus, VideoDownloadInfo downloadInfo);
}
