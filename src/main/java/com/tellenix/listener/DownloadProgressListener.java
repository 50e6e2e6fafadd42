package com.tellenix.listener;

/**
 * Progress of the app update download.
 */
public interface DownloadProgressListener {
    /**
     * @param percent 0 to 100
     */
    void onProgress(int percent);

    void onFailure();

    void onComplete();
}
