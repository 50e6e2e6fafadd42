/*
 * reset closes every open product database, so the next access opens the current product's
 * database.
 */
package com.tellenix.core;

import android.app.Application;

import com.tellenix.db.DatabaseHelper;

/**
 * 产品数据库的初始化:数据库在第一次使用时按当前产品打开,切换产品时关闭,之后按新产品打开。
 */
public class AppInitializer {

    public static void init(Application app) {
    }

    public static void reset() {
        DatabaseHelper.reset();
    }
}
