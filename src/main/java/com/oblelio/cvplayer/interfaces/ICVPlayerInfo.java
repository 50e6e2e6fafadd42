/*
 * Declares read access to a video's id, title, extra Bundle, role type, limit watch position and
 * three level ids, of which only the top level id may be null.
 */
package com.oblelio.cvplayer.interfaces;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface ICVPlayerInfo {

    int ROLE_TYPE_DISABLE = -1;
    int ROLE_TYPE_ENABLE = 0;
    int ROLE_TYPE_LIMIT_TIME = 1;

    String getVideoId();

    String getTitle();

    Bundle getData();

    int getRoleType();

    long getLimitWatchPosition();

    @NonNull
    String getLevelLowId();

    @NonNull
    String getLevelMiddleId();

    @Nullable
    String getLevelTopId();
}
