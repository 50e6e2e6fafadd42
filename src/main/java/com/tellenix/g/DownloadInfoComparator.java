/*
 * Orders VideoDownloadInfo objects by ascending creation time stamp; compare casts its arguments,
 * so any other type throws ClassCastException.
 */
package com.tellenix.g;

import com.tellenix.video.model.VideoDownloadInfo;

import java.util.Comparator;

public class DownloadInfoComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareCreateTime((VideoDownloadInfo) o1, (VideoDownloadInfo) o2);
    }

    public int compareCreateTime(VideoDownloadInfo lhs, VideoDownloadInfo rhs) {
        return Long.compare(lhs.getCreateTimeStamp(), rhs.getCreateTimeStamp());
    }
}
