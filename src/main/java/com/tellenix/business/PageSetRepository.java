package com.tellenix.business;

import android.content.Context;

import com.tellenix.net.task.ResourceManager;

/**
 * 当前科目习题资源(Resource目录)的信息
 */
public class PageSetRepository {

    private static PageSetRepository instance;

    public static synchronized PageSetRepository getInstance(Context context) {
        if (instance == null) {
            instance = new PageSetRepository();
        }
        return instance;
    }

    /**
     * 本地习题资源的版本号(Resource/everstarversion.xml)
     */
    public float getVersion() {
        return ResourceManager.getLocalVersion();
    }
}
