/*
 * Lists the selectable download definitions as pairs of a DWMediaPlayer definition code and its
 * label.
 */
package com.tellenix.video.download;

import android.util.Pair;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;

/**
 * 可选的下载清晰度：播放器的清晰度代码和显示名称
 */
public class VideoDownloader {

    @SuppressWarnings("unchecked")
    public static final Pair<Integer, String>[] DEFINITIONS_PAIRS = new Pair[]{
            new Pair<>(DWMediaPlayer.NORMAL_DEFINITION, "标清"),
            new Pair<>(DWMediaPlayer.HIGH_DEFINITION, "高清")
    };
}
