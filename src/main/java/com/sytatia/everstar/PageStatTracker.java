/*
 * Page start and end hooks for each activity; both bodies are empty.
 */
package com.sytatia.everstar;

import android.app.Activity;

/**
 * 页面统计。统计SDK在本构建中是空实现,这里不记录。
 */
public class PageStatTracker {

    public void onPageStart(Activity activity) {
    }

    public void onPageEnd(Activity activity) {
    }
}
