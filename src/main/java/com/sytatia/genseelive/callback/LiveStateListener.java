/*
 * Two pairs of callbacks let a live component react as its content is loaded or released and as it
 * is shown or hidden.
 */
package com.sytatia.genseelive.callback;

/**
 * <p>
 * 直播间的内容加载状态的监听器：onLoad、onUnload.
 * 显示隐藏的监听器:onShow、onHide
 */

public interface LiveStateListener {
    //加载与卸载
    public void onLoad();

    public void onUnload();

    //显示与隐藏
    public void onShow();

    public void onHide();
}
