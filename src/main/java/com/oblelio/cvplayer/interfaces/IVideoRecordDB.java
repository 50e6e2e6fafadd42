/*
 * Reads a saved playback record for a video, which may be null, and stores a video's play info.
 */
package com.oblelio.cvplayer.interfaces;

import android.support.annotation.Nullable;

import com.oblelio.cvplayer.entity.CVPlayerInfo;

public interface IVideoRecordDB {
    @Nullable
    ICVPlayerInfoRecord getPlayInfoFromDB(ICVPlayerInfo cvPlayerInfo);

    boolean putPlayInfo2DB(CVPlayerInfo cvPlayerInfo);
}
