package com.tellenix.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class DiskUtil {

    /**
     * Free bytes where downloads go: the external storage when mounted, else the app's files.
     */
    public static long getAvailableSize() {
        File path = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : PrefsUtil.getContext().getFilesDir();
        StatFs stat = new StatFs(path.getPath());
        return stat.getAvailableBytes();
    }
}
