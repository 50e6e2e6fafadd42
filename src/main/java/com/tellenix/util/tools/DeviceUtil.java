package com.tellenix.util.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.tellenix.net.task.ObtainTopicCollectionTask;
import com.tellenix.net.task.SyncNotesTask;
import com.tellenix.util.PrefsUtil;

public class DeviceUtil {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) PrefsUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * Brings the user's favourite topics and notes in line with the server's copy.
     */
    public static void uploadTopicCollectionAndNote() {
        new ObtainTopicCollectionTask().doTask();
        new SyncNotesTask().doTask();
    }
}
