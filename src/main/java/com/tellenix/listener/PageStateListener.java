package com.tellenix.listener;

/**
 * States of a page that is loading.
 */
public interface PageStateListener {
    void onStart();

    void onWidthChanged(int width);

    void onLoaded();

    void onError();
}
