/*
 * Keeps usage-time and information-browsing logs in the SoftUseTime table until they are uploaded.
 * Each record is keyed by LogType plus StartTime: a write updates the matching row or, failing
 * that, inserts one. Upload is a three-step cycle sharing the static pendingRows. getPendingLogs
 * reads the rows with HasUpload=0 and remembers them. markLogsUploaded flags exactly those
 * remembered rows. clearPendingLogs then deletes every flagged row.
 */
package com.tellenix.db.topic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.tellenix.bean.eslog.UserInfomation;
import com.tellenix.bean.eslog.UserSoftUseTime;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.db.DbCallbacks;

import java.util.List;

/**
 * 记录软件使用时间和资讯浏览(表 SoftUseTime), 登录后上传
 */
public class SoftUseTimeRecorder {
    /**
     * Stored in LogType, and part of the key that write matches on.
     */
    private static final String TYPE_USE_TIME = "SoftUseTime";
    private static final String TYPE_INFO = "UserInfomation";
    private static final Gson gson = new Gson();
    /** 最近一次读出的未上传记录 (Id, LogBean) */
    private static volatile List<String[]> pendingRows;

    public static void insert(Context context, UserSoftUseTime useTime) {
        // A new session is written as not uploaded; a row with the same type and start time is
        // overwritten instead of duplicated.
        write(context, TYPE_USE_TIME, useTime.getLoginTime(), gson.toJson(useTime), false);
    }

    /**
     * 更新这次使用的记录(按开始时间), 没有时(已上传并清除)重新记下
     */
    public static void update(Context context, final boolean hasUpload, UserSoftUseTime useTime) {
        // true keeps the row flagged, so clearPendingLogs can delete it; false puts it back in the
        // queue for the next upload.
        write(context, TYPE_USE_TIME, useTime.getLoginTime(), gson.toJson(useTime), hasUpload);
    }

    public static void save(Context context, UserInfomation infomation) {
        write(context, TYPE_INFO, infomation.getLogTime(), gson.toJson(infomation), false);
    }

    private static void write(Context context, final String type, final long startTime, String json, boolean hasUpload) {
        final ContentValues values = new ContentValues();
        values.put("LogType", type);
        values.put("StartTime", startTime);
        values.put("LogBean", json);
        values.put("HasUpload", hasUpload ? 1 : 0);
        new DatabaseHelper(context).writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                // Matching on both type and start time keeps a usage session and an information
                // log with equal times in separate rows.
                long rows = db.update("SoftUseTime", values, "LogType=? AND StartTime=?",
                        new String[]{type, String.valueOf(startTime)});
                // Inserts only when no row matched, so repeated updates of one session never
                // duplicate it. The result is the update count or the new row id.
                return rows > 0 ? rows : db.insert("SoftUseTime", null, values);
            }
        });
    }

    /**
     * @return 未上传的记录, JSON 数组; 没有时为 null
     */
    public static String getPendingLogs(Context context) {
        List<String[]> logs = new DatabaseHelper(context).queryForList(new DbCallbacks.RowMapper<String[]>() {
            @Override
            public String[] mapRow(Cursor cursor, int rowNum) {
                // Keeps Id and the raw JSON, because both are used later as the WHERE arguments in
                // markLogsUploaded.
                return new String[]{cursor.getString(0), cursor.getString(1)};
            }
        }, "SoftUseTime", new String[]{"Id", "LogBean"}, "HasUpload=0", null, null, null, "Id", null);
        // Stored even when empty, so a later markLogsUploaded updates nothing instead of reusing
        // an older batch.
        pendingRows = logs;
        if (logs.isEmpty()) {
            return null;
        }
        JsonArray array = new JsonArray();
        for (String[] log : logs) {
            // Each LogBean is parsed back into a JSON element, so the array holds objects, not
            // quoted strings; two pending rows give a two-element array of objects.
            array.add(new JsonParser().parse(log[1]));
        }
        return array.toString();
    }

    public static void markLogsUploaded(Context context) {
        // Snapshot of the last batch read; rows written after getPendingLogs ran are not in it and
        // stay pending.
        final List<String[]> rows = pendingRows;
        if (rows == null) {
            return;
        }
        new DatabaseHelper(context).writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                ContentValues values = new ContentValues();
                values.put("HasUpload", 1);
                long count = 0;
                for (String[] row : rows) {
                    // Matching LogBean as well as Id skips a row whose JSON was rewritten by
                    // update after it was read, so the newer data is sent next time.
                    count += db.update("SoftUseTime", values, "Id=? AND LogBean=? AND HasUpload=0", row);
                }
                return count;
            }
        });
    }

    public static void clearPendingLogs(Context context) {
        new DatabaseHelper(context).writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                // Removes every row with HasUpload=1, including rows flagged through
                // update(hasUpload=true) outside the current batch.
                return db.delete("SoftUseTime", "HasUpload=1", null);
            }
        });
    }
}
