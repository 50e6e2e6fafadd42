/*
 * Stores and reads app messages in the AppMessage table. The whole message is kept as Gson JSON in
 * the Message column, with Id and InsertDate copied into their own columns for lookup and
 * ordering. All reads share one row mapper that rebuilds the object from the first selected
 * column. Every write is a db.replace, so insert and update take the same path.
 */
package com.tellenix.db.topic;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.db.DbCallbacks;
import com.tellenix.global.AppMessage;

import java.util.List;

/**
 * 软件消息(表 AppMessage), 每条消息以 JSON 保存
 */
public class AppMessageDao {
    private static final Gson gson = new Gson();

    private static final DbCallbacks.RowMapper<AppMessage> mapper = new DbCallbacks.RowMapper<AppMessage>() {
        @Override
        public AppMessage mapRow(Cursor cursor, int rowNum) {
            // Column 0 is Message, the only column each query here selects; Gson does not restore
            // the transient uMessage field.
            return gson.fromJson(cursor.getString(0), AppMessage.class);
        }
    };

    public static List<AppMessage> queryAll() {
        // Newest first, ordered by InsertDate.
        return new DatabaseHelper().queryForList(mapper, "AppMessage", new String[]{"Message"},
                null, null, null, null, "InsertDate DESC", null);
    }

    public static AppMessage queryById(int id) {
        // The id is bound as a string selection argument.
        return new DatabaseHelper().queryForObject(mapper, "AppMessage", new String[]{"Message"},
                "Id=?", new String[]{String.valueOf(id)}, null, null, null, null);
    }

    public static long insert(AppMessage message) {
        // Same path as update because the write is a replace.
        return update(message);
    }

    public static long update(AppMessage message) {
        final ContentValues values = new ContentValues();
        values.put("Id", message.getId());
        values.put("InsertDate", message.getInsertDate());
        // The JSON holds the full message, including readCount, so calling update after
        // addReadCount saves the new count.
        values.put("Message", gson.toJson(message));
        return new DatabaseHelper().writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                // Inserts the row, or replaces an existing row that conflicts with it on a unique
                // key.
                return db.replace("AppMessage", null, values);
            }
        });
    }
}
