package com.tellenix.util;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * The app's cache folders: the internal one (network cache, web view cache) and the external one
 * (images).
 */
public class CacheDirUtil {
    private static final CacheDirUtil INSTANCE = new CacheDirUtil();

    public static CacheDirUtil getInstance() {
        return INSTANCE;
    }

    public String getCachePath(Context context) {
        return context.getCacheDir().getPath();
    }

    /**
     * Deletes what the cache folders hold. True when all of it is gone.
     */
    public boolean clearCache(Context context) {
        boolean cleared = true;
        for (File folder : folders(context)) {
            File[] children = folder.listFiles();
            if (children != null) {
                for (File child : children) {
                    cleared &= ApkFileUtil.deleteFile(child, true);
                }
            }
        }
        return cleared;
    }

    /**
     * The size of the cache folders for display, e.g. "1.20 MB".
     */
    public String getCacheSize(Context context) {
        long size = 0;
        for (File folder : folders(context)) {
            size += sizeOf(folder);
        }
        return Formatter.formatFileSize(context, size);
    }

    private static File[] folders(Context context) {
        File external = context.getExternalCacheDir();
        return external == null ? new File[]{context.getCacheDir()} : new File[]{context.getCacheDir(), external};
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
