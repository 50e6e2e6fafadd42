package com.tellenix.callback;

/**
 * Loading events of a browser page, for the activity that shows it.
 */
public interface BrowserCallback {
    void onPageStart();

    void onPageFinish();

    void onProgress(int progress);
}
