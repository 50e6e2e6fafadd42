package com.tellenix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Callbacks handed to {@link DatabaseHelper}: one maps a cursor row, the other writes while the
 * database is held.
 */
public class DbCallbacks {

    public interface RowMapper<T> {
        T mapRow(Cursor cursor, int rowNum);
    }

    public interface DbWriteAction {
        long operatorDbWhatNeedLockDb(SQLiteDatabase db);
    }
}
