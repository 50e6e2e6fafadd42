package com.tellenix.enumerate;

/**
 * 视频下载状态，按 ordinal 存入视频数据库
 */
public enum DownloadStatus {
    Waiting, Downloading, Paused, Finished, Error, Cancelled
}
