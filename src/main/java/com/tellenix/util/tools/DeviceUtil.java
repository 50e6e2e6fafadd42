/*
 * Holds device and sync helpers: a network check, Gson serialisation and the sync of favourites
 * and notes. The sync reads pending local records from DbHelper and sends them through task
 * classes. It then runs ObtainTopicCollectionTask and SyncNotesTask.
 */
package com.tellenix.util.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tellenix.bean.db.UploadUserInfo;
import com.tellenix.db.DbHelper;
import com.tellenix.net.task.DeleteFavoriteTask;
import com.tellenix.net.task.ObtainTopicCollectionTask;
import com.tellenix.net.task.PutMyNoteTask;
import com.tellenix.net.task.SubmitFavoriteOptionTask;
import com.tellenix.net.task.SyncNotesTask;
import com.tellenix.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtil {

    public static boolean isNetworkAvailable() {
        // Uses PrefsUtil's stored Application, so PrefsUtil must already hold it. A missing
        // ConnectivityManager or no active network counts as offline.
        ConnectivityManager manager = (ConnectivityManager) PrefsUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String toJson(Object object) {
        // A new Gson is built on each call, so no state is shared between calls.
        return new Gson().toJson(object);
    }

    /**
     * Sends the favourites and notes changed here, then brings them in line with the server's copy.
     */
    public static void uploadTopicCollectionAndNote() {
        List<String> added = new ArrayList<>();
        List<String> removed = new ArrayList<>();
        // Splits the pending favourite records by operflag. OPER_DELETE goes to removed and any
        // other flag goes to added, each as its testid in text form.
        for (UploadUserInfo info : DbHelper.queryUploadUserInfos(DbHelper.INFO_FAVORITE)) {
            (info.operflag == DbHelper.OPER_DELETE ? removed : added).add(String.valueOf(info.testid));
        }
        // Ids are sent joined by commas, so testids 3 and 7 give "3,7". An empty list sends
        // nothing.
        if (!added.isEmpty()) {
            new SubmitFavoriteOptionTask(TextUtils.join(",", added)).submitFavoriteOption();
        }
        if (!removed.isEmpty()) {
            new DeleteFavoriteTask(TextUtils.join(",", removed)).doTask();
        }
        // Note records are passed whole, not as joined ids, and this call is made even when the
        // list is empty.
        new PutMyNoteTask(DbHelper.queryUploadUserInfos(DbHelper.INFO_NOTE)).uploadNotes();
        // The two fetch tasks are started only after the upload calls above have returned.
        new ObtainTopicCollectionTask().doTask();
        new SyncNotesTask().doTask();
    }
}
