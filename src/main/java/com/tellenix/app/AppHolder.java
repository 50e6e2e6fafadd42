package com.tellenix.app;

import com.tellenix.listener.DownloadProgressListener;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 应用内共享的对象
 */
public class AppHolder {

    /**
     * 安装包下载进度的监听者（显示进度的界面设置它）
     */
    public static final AtomicReference<DownloadProgressListener> progressListenerHolder = new AtomicReference<>();
}
