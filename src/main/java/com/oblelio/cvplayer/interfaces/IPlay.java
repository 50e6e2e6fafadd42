/*
 * Starts a video from a chapter's list; playVideo takes the interface element type, and play is
 * the deprecated form.
 */
package com.oblelio.cvplayer.interfaces;

import com.oblelio.cvplayer.entity.CVPlayerInfo;

import java.util.List;

public interface IPlay {
    @Deprecated
    boolean play(String videoId, String chapterName, List<? extends CVPlayerInfo> cvPlayerInfoList);

    boolean playVideo(String videoId, String chapterName, List<? extends ICVPlayerInfo> cvPlayerInfoList);
}
