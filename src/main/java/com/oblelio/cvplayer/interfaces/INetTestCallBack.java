/*
 * Starts a network test for a required levelLowId, with an optional video id.
 */
package com.oblelio.cvplayer.interfaces;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface INetTestCallBack {
    void test(@NonNull String levelLowId, @Nullable String videoId);
}
