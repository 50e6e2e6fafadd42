/*
 * Installs a singleton as the process default uncaught-exception handler and turns each crash into
 * a text report that is logged and saved to a file. On a crash it posts a Crash event and builds
 * the report from the app version, user name, device model, SDK and the stack trace. It then
 * writes the report to a timestamped file, schedules a relaunch of SplashActivity unless the
 * previous crash was recent, and exits the app. init must run first, because building the report
 * reads the static application field it sets. The report text lives in the shared crashInfo
 * buffer, which each recording resets.
 */
package com.tellenix.global;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.tellenix.ui.activity.SplashActivity;
import com.tellenix.util.Logger;
import com.tellenix.util.PrefsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHanlder";


    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;

    private Map<String, String> infoMap = new HashMap<>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    /**
     * Holds the report for the crash being recorded; it is cleared and refilled by recordCrash,
     * then read by saveCrashLog.
     */
    StringBuffer crashInfo = new StringBuffer();


    private static EverStarApplication application;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 保存错误信息到文件中
     *
     * @return 返回文件名称
     */
    private String saveCrashLog() {

        FileOutputStream fos = null;
        try {
            long timetamp = System.currentTimeMillis();
            String filename = "crash-" + dateFormat.format(new Date()) + "-"
                    + timetamp + ".log";

            // "CRASH" is joined to the product folder with no separator, so that folder string
            // must end with one for the file to land inside a CRASH directory.
            File file = new File(EverStarApplication.getAppProduct().getFolderInSd() + "CRASH", filename);
            File dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            fos = new FileOutputStream(file);
            fos.write(crashInfo.toString().getBytes());

            Logger.e(TAG, "error : " + crashInfo.toString());
            return filename;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
        }
        return null;

    }


    /**
     * Returns false only for a null throwable; otherwise it rebuilds crashInfo as header, device
     * line and stack trace, then saves it.
     */
    private boolean recordCrash(Throwable ex) {

        if (ex == null) {
            return false;
        }
        getAppInfo();
        String deviceInfo = getDeviceInfo();
        String strTrace = getStackTrace(ex);

        String headerInfo = getHeaderInfo();
        crashInfo.setLength(0);
        crashInfo.append(headerInfo);
        crashInfo.append("\n");
        crashInfo.append("手机型号" + deviceInfo);
        crashInfo.append("\n");
        crashInfo.append(strTrace);
        saveCrashLog();
        return true;

    }



    /**
     * Reads every static field of Build by reflection as name=value lines. One try wraps the whole
     * loop, so the first failure, such as a null field value on toString, stops the collection and
     * returns the lines gathered so far.
     */
    private String getDeviceInfo() {

        StringBuffer deviceInfo = new StringBuffer();

        try {
            for (Field field : Build.class
                    .getDeclaredFields()) {
                field.setAccessible(true);
                Object obj = field.get(null);
                deviceInfo.append(field.getName() + "="
                        + obj.toString());
                deviceInfo.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo.toString();
    }


    private String getStackTrace(Throwable t) {
        StringWriter errors = new StringWriter();

        PrintWriter pw = new PrintWriter(errors);
        t.printStackTrace(pw);
        pw.close();

        return errors.toString();
    }

    private String getHeaderInfo() {
        return "手机型号:" + Build.MODEL + ",SDK版本:" +
                Build.VERSION.SDK_INT + ",系统版本:" +
                Build.VERSION.RELEASE + "," + getAppInfo();
    }


    /**
     * Returns package name, user name, version name and version code on separate lines. Any
     * exception, such as a failed package lookup or missing user info, returns the fallback text
     * instead.
     */
    private String getAppInfo() {
        String versionName = "版本号未知";

        try {
            StringBuffer buffer = new StringBuffer();
            PackageManager pm = application.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(application.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                String packageVersionName = packageInfo.versionName == null ? "null"
                        : packageInfo.versionName;
                String versionCode = packageInfo.versionCode + "";
                buffer.append("软件包名: " + application.getPackageName()).append("\n")
                        .append("userName: " + EverStarApplication.getUserInfo().username).append("\n")
                        .append("versionName: " + packageVersionName).append("\n")
                        .append("versionCode: " + versionCode).append("\n");
                return buffer.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return versionName;
    }

    /**
     * Fills infoMap with the version name and code and every Build field, and logs each field.
     * Unlike getDeviceInfo, it catches errors per field, so one failing field is skipped and the
     * rest are still collected.
     */
    public void collectDeviceInfo(Context ctx) {

        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                infoMap.put("versionName", versionName);
                infoMap.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infoMap.put(field.getName(), field.get(null).toString());
                Log.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * Keeps the previous default handler before replacing it, so uncaughtException can pass
     * crashes on to it. The application is stored in a static field that getAppInfo reads.
     */
    public void init(EverStarApplication application) {
        this.application = application;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());


    }


    /**
     * Records and saves a report for a caught throwable without restarting or exiting the app.
     */
    public boolean handleCrash(Throwable throwable) {
        return recordCrash(throwable);

    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        EventBus.getDefault().post(EverStarApplication.AppEvent.Crash);
        // Because recordCrash fails only for a null throwable, the previous handler is consulted
        // only in that case.
        if (!recordCrash(e)) {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
                return;
            }

        }
        // Blocks the crashing thread for 2 seconds before the restart decision, so the current
        // time below is taken after this pause.
        SystemClock.sleep(2000);
        long current = System.currentTimeMillis();
        // When no time is stored, the default is the current time, so lastTime equals current and
        // the first crash schedules a restart. For example, a stored time 15000 ms earlier gives a
        // difference of 15000, which is neither over 20000 nor zero, so no restart is scheduled.
        String lastTime = PrefsUtil.getString(EverStarApplication.getInstance(), "last_carsh_time", "" + current);

        /**
         * 如果距离上次Crash的时间间隔大于20秒钟则重新启动app
         */
        if (((current - Long.parseLong(lastTime)) > 20000) || (current == Long.parseLong(lastTime))) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.setClass(EverStarApplication.getInstance(), SplashActivity.class);
            PendingIntent restartIntent = PendingIntent
                    .getActivity(EverStarApplication.getInstance(),
                            0,
                            intent,
                            1);
            AlarmManager mgr = (AlarmManager) EverStarApplication.getInstance()
                    .getSystemService(Context.ALARM_SERVICE);
            // An RTC alarm one second from now fires the PendingIntent, which starts
            // SplashActivity in a cleared new task after the process exits. RTC does not wake a
            // sleeping device.
            mgr.set(AlarmManager.RTC,
                    System.currentTimeMillis() + 1000,
                    restartIntent);
        }
        // The time is stored on every crash, whether or not a restart was scheduled, so the
        // 20-second window always counts from the previous crash.
        PrefsUtil.putString(EverStarApplication.getInstance(), "last_carsh_time", System.currentTimeMillis() + "");
        EverStarApplication.getInstance().exitApp();
    }
}
