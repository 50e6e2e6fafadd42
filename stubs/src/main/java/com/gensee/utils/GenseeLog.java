// Stand-in for the live-class SDK's log (com.gensee.utils.GenseeLog): logs to logcat, keeps the recent lines,
// and "reports a diagnosis" by writing them to a file in the app's files dir (the real one uploads them).
package com.gensee.utils;

import android.content.Context;
import android.util.Log;

import com.gensee.common.ServiceType;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

public class GenseeLog {
    public static boolean isWriteTestLog;
    private static final Deque<String> recent = new ArrayDeque<>();

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        synchronized (recent) {
            recent.addLast(System.currentTimeMillis() + " " + tag + ": " + msg);
            if (recent.size() > 200) {
                recent.removeFirst();
            }
        }
    }

    public static String reportDiagonse(Context context, String desc, ServiceType serviceType) {
        File file = new File(context.getFilesDir(), "gensee-report-" + System.currentTimeMillis() + ".log");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(desc + " (" + serviceType + ")\n");
            synchronized (recent) {
                for (String line : recent) {
                    writer.write(line + "\n");
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file.getAbsolutePath();
    }
}
