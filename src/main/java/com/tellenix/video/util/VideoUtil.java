/*
 * Works out where downloaded videos are stored: a Video folder under the current product's SD
 * folder, holding one videoId.mp4 file per video. It also checks the download database, so that a
 * path is returned only for a download that has finished and whose file is still present.
 */
package com.tellenix.video.util;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.global.AppProductManager;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoDownloadInfo;

import java.io.File;

/**
 * 下载视频的存放位置
 */
public class VideoUtil {

    /**
     * 当前产品目录下的 Video 目录
     */
    public static File getVideoDir() {
        // No separator is added, so a product folder of /sdcard/app/ gives /sdcard/app/Video.
        return new File(AppProductManager.getCurrentProduct().getFolderInSd() + "Video");
    }

    public static String getVideoFilePath(String videoId) {
        return new File(getVideoDir(), videoId + ".mp4").getAbsolutePath();
    }

    /**
     * 查询下载记录，返回已下载完成且文件存在的视频路径，否则 null
     */
    @Nullable
    public static String getVideoFilePathAndQueryDb(String videoId, Context context) {
        VideoDownloadInfo info = VideoDBManager.getInstance().getDownloadInfoIfFileExists(videoId);
        // The context is unused. Both the Finished status and the file check must pass, so a
        // finished record whose file was deleted gives null.
        if (info != null && info.getDownloadStatus() == DownloadStatus.Finished && info.isFileExists()) {
            return info.getFilePath();
        }
        return null;
    }
}
