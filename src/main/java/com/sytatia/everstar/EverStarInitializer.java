/*
 * Called with the application to set up and tear down modules; both methods do nothing.
 */
package com.sytatia.everstar;

import com.tellenix.global.EverStarApplication;

/**
 * 应用模块的初始化与释放。本构建没有需要初始化的模块。
 */
public class EverStarInitializer {

    public void init(EverStarApplication application) {
    }

    public void release(EverStarApplication application) {
    }
}
