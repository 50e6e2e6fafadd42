/*
 * Called with a video id to start paying for that video.
 */
package com.oblelio.cvplayer.interfaces;

public interface IPurchaseCallBack {
    void doPay(String videoId);
}
