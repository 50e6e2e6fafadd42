/*
 * Declares a nullable local-file path lookup by video id, plus encode and decode steps marked for
 * worker threads whose boolean success must be checked.
 */
package com.oblelio.cvplayer.interfaces;

import android.support.annotation.CheckResult;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

public interface ILocalFileProcessor {


    @Nullable
    String getLocalVideoFilePath(String videoId);


    @CheckResult
    @WorkerThread
    boolean doEncodeLocalVideoFile(String videoId);

    @CheckResult
    @WorkerThread
    boolean doDecodeLocalVideoFile(String path);
}
