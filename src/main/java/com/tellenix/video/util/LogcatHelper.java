/*
 * Appends a start line to a per-day log file in the current product's Log folder; no logging
 * process is started. getInstance keeps one shared instance holding the application context.
 * getLogFile builds today's path, and start creates the folder and appends a timestamp, the
 * package name and the process id.
 */
package com.tellenix.video.util;

import android.content.Context;
import android.os.Process;

import com.tellenix.global.AppProductManager;
import com.tellenix.util.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 视频日志文件：产品目录下 Log/video-日期.log。
 * 不启动 logcat 进程，start() 只记下本次运行的开始。
 */
public class LogcatHelper {

    public static final String TAG = "LogcatHelper";

    private static LogcatHelper instance;

    private final Context context;

    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so an activity passed in is not kept alive by
            // this instance.
            instance = new LogcatHelper(context.getApplicationContext());
        }
        return instance;
    }

    private LogcatHelper(Context context) {
        this.context = context;
    }

    public File getLogFile() {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // getFolderInSd() is joined to "Log" with no separator, so it must end with one. The date
        // is computed on every call, so the file name changes at midnight, following the pattern
        // video-yyyyMMdd.log.
        return new File(AppProductManager.getCurrentProduct().getFolderInSd() + "Log", "video-" + day + ".log");
    }

    public void start() {
        File file = getLogFile();
        file.getParentFile().mkdirs();
        try {
            // true opens the file in append mode, so each start adds a line instead of replacing
            // the file. A write failure is logged, not rethrown.
            FileWriter writer = new FileWriter(file, true);
            try {
                writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                        + " start " + context.getPackageName() + " pid " + Process.myPid() + "\n");
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            Logger.e(TAG, e);
        }
    }
}
