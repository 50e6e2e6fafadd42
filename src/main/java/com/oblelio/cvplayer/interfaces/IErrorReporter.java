/*
 * Sends an error report with optional video details and signals the outcome through an optional
 * success or failure callback.
 */
package com.oblelio.cvplayer.interfaces;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface IErrorReporter {
    void report(@NonNull String what, @Nullable String videoId, @Nullable String videoTitle, @Nullable String detail, @Nullable CallBack callBack);

    interface CallBack {
        void onSuccess();

        void onError();
    }
}
