/*
 * Opens and queries the per-product SQLite database. Each instance fixes its application context
 * and database name when it is built. getDatabase then looks up a process-wide OpenHelper for that
 * name and opens the file on first use. The query methods map rows through a RowMapper and log
 * failures, returning null or an empty list instead of throwing. writeDb runs a write callback
 * under one static lock and returns 0 on failure, and reset closes and forgets every OpenHelper so
 * that later calls reopen by name.
 */
package com.tellenix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Access to one product database (AppProduct.getEverstarDbName(), app-private). It holds the
 * question bank DataBaseTest, installed by {@link DbHelper#installDatabase}, and the user tables,
 * created here whenever the database is opened. All topic queries join these tables in one
 * statement, so they live in the same database.
 */
public class DatabaseHelper {
    public static final String TAG = "DatabaseHelper";
    /**
     * Name used when no product is current, so early calls still resolve to a database file.
     */
    public static final String DEFAULT_DB_NAME = "EVERSTAR_DB";
    /**
     * Raising this makes existing files go through onUpgrade, which only creates missing user
     * tables and drops nothing.
     */
    private static final int DB_VERSION = 1;

    /**
     * User tables. QuestionId joins them to DataBaseTest; the unique keys let INSERT OR REPLACE
     * update a row in place.
     */
    private static final String[] USER_TABLES = {
            "CREATE TABLE IF NOT EXISTS TopicAnswer (QuestionId INTEGER NOT NULL,"
                    + " SubQuestionId INTEGER NOT NULL DEFAULT 0, TopicMode INTEGER NOT NULL, UpdateTime INTEGER,"
                    + " UserAnswer TEXT, ZoneId TEXT NOT NULL DEFAULT '0', HasSync TEXT NOT NULL DEFAULT 'false',"
                    + " UNIQUE (QuestionId, SubQuestionId, TopicMode, ZoneId))",
            "CREATE TABLE IF NOT EXISTS DoTopicInfo (ZoneId TEXT NOT NULL DEFAULT '0', TopicMode INTEGER NOT NULL,"
                    + " UpdateTime INTEGER, DoTopicInfoBean TEXT, UNIQUE (ZoneId, TopicMode))",
            "CREATE TABLE IF NOT EXISTS TopicWrongSet (QuestionId INTEGER PRIMARY KEY, status_queue TEXT,"
                    + " TopicSessionId INTEGER, CreateTime INTEGER, Deleted INTEGER NOT NULL DEFAULT 0,"
                    + " HasSync INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS MyFavorite (QuestionId INTEGER PRIMARY KEY, MainTestItem INTEGER,"
                    + " UpdateTime INTEGER)",
            "CREATE TABLE IF NOT EXISTS MyNote (QuestionId INTEGER PRIMARY KEY, MainTestItem INTEGER, MyNote TEXT,"
                    + " UpdateTime INTEGER, HasSync INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS TestNetRank (InfoTable INTEGER PRIMARY KEY, TestNumberList TEXT,"
                    + " AllTestNum INTEGER)",
            // 题目id列表: 章节(或其它来源)id -> 逗号分割的QuestionId
            "CREATE TABLE IF NOT EXISTS QuestionIdList (SourceId INTEGER PRIMARY KEY, QuestionIds TEXT)",
            // 待上传的收藏/笔记/错题操作, InfoTable 1 收藏 2 笔记 3 错题, OperFlag 1 添加 2 删除 3 修改
            "CREATE TABLE IF NOT EXISTS UploadUserInfo (QuestionId INTEGER NOT NULL, InfoTable INTEGER NOT NULL,"
                    + " OperFlag INTEGER NOT NULL, MyNote TEXT, PRIMARY KEY (QuestionId, InfoTable))",
            "CREATE TABLE IF NOT EXISTS AppMessage (Id INTEGER PRIMARY KEY, InsertDate INTEGER, Message TEXT)",
            "CREATE TABLE IF NOT EXISTS SoftUseTime (Id INTEGER PRIMARY KEY AUTOINCREMENT, LogType TEXT,"
                    + " StartTime INTEGER, LogBean TEXT, HasUpload INTEGER NOT NULL DEFAULT 0)",
    };

    /**
     * One OpenHelper per database name, shared by all instances; every access holds this map's
     * monitor, and reset empties it.
     */
    private static final Map<String, OpenHelper> helpers = new HashMap<>();
    /**
     * Static, so writes through writeDb are serialized across all instances and all product
     * databases; reads do not take it.
     */
    private static final Object writeLock = new Object();

    private final Context context;
    private final String dbName;

    public DatabaseHelper() {
        this(null);
    }

    public DatabaseHelper(Context context) {
        this(context, null);
    }

    /**
     * @param context may be null: the application is used
     * @param dbName  may be null: the current product's database
     */
    public DatabaseHelper(Context context, String dbName) {
        // Reduced to the application context so that helpers built from different activities match
        // the same cached OpenHelper, which getDatabase compares by reference.
        this.context = context == null ? EverStarApplication.getInstance() : context.getApplicationContext();
        // Resolved once here: an instance built before a product switch keeps addressing the old
        // product's file.
        this.dbName = dbName == null ? currentDbName() : dbName;
    }

    public static String currentDbName() {
        AppProduct product = AppProductManager.getCurrentProduct();
        // Falls back to DEFAULT_DB_NAME when no product is current.
        return product == null ? DEFAULT_DB_NAME : product.getEverstarDbName();
    }

    public String getDbName() {
        return dbName;
    }

    /**
     * 数据库文件是否存在(不会创建它)
     */
    public boolean exists() {
        // Only checks the file path, so unlike getDatabase it never creates the file.
        return context.getDatabasePath(dbName).exists();
    }

    public SQLiteDatabase getDatabase() {
        synchronized (helpers) {
            OpenHelper helper = helpers.get(dbName);
            // A cached helper is reused only when it was built with this same context object;
            // otherwise it is closed and replaced, which also closes any database it had handed
            // out.
            if (helper == null || helper.context != context) {
                if (helper != null) {
                    helper.close();
                }
                helper = new OpenHelper(context, dbName);
                helpers.put(dbName, helper);
            }
            // The open, including creating the file and user tables on first use, happens while
            // the map lock is held, so two threads never build two helpers for one name.
            return helper.getWritableDatabase();
        }
    }

    /**
     * Closes every open product database, e.g. after the product changed or a file was replaced.
     */
    public static void reset() {
        // Callers must not keep a SQLiteDatabase from getDatabase across this call, because
        // closing its helper closes it; the next getDatabase reopens by name.
        synchronized (helpers) {
            for (OpenHelper helper : helpers.values()) {
                helper.close();
            }
            helpers.clear();
        }
    }

    public <T> T queryForObject(DbCallbacks.RowMapper<T> mapper, String table, String[] columns, String selection,
                                String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = null;
        try {
            // orderBy and limit are trimmed here, but not in the list overload with the same
            // parameters.
            cursor = getDatabase().query(table, columns, selection, selectionArgs, groupBy, having,
                    orderBy == null ? null : orderBy.trim(), limit == null ? null : limit.trim());
            // Only the first row is mapped, always with rowNum 0; no row, a null from the mapper
            // and a failed query all give null, so callers cannot tell them apart.
            return cursor.moveToFirst() ? mapper.mapRow(cursor, 0) : null;
        } catch (RuntimeException e) {
            Log.e(TAG, "queryForObject " + table, e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public <T> T queryForObject(DbCallbacks.RowMapper<T> mapper, String sql) {
        return queryForObject(mapper, sql, null);
    }

    public <T> T queryForObject(DbCallbacks.RowMapper<T> mapper, String sql, String[] args) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(sql, args);
            // Same first-row rule as the table overload; args may be null when the SQL has no
            // placeholders.
            return cursor.moveToFirst() ? mapper.mapRow(cursor, 0) : null;
        } catch (RuntimeException e) {
            Log.e(TAG, "queryForObject " + sql, e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Rows the mapper maps to null are left out.
     */
    public <T> List<T> queryForList(DbCallbacks.RowMapper<T> mapper, String sql, String[] args) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(sql, args);
            return mapAll(mapper, cursor);
        } catch (RuntimeException e) {
            Log.e(TAG, "queryForList " + sql, e);
            // A failed query gives an empty list, the same as a query with no rows.
            return new ArrayList<>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public <T> List<T> queryForList(DbCallbacks.RowMapper<T> mapper, String table, String[] columns, String selection,
                                    String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            return mapAll(mapper, cursor);
        } catch (RuntimeException e) {
            Log.e(TAG, "queryForList " + table, e);
            return new ArrayList<>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static <T> List<T> mapAll(DbCallbacks.RowMapper<T> mapper, Cursor cursor) {
        List<T> result = new ArrayList<>();
        int row = 0;
        while (cursor.moveToNext()) {
            // rowNum counts every row, including rows mapped to null: with three rows where the
            // mapper drops the second, the mapper sees 0, 1 and 2 and the list holds two items.
            T item = mapper.mapRow(cursor, row++);
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Runs the action with the database, one writer at a time. An exception gives 0.
     */
    public long writeDb(DbCallbacks.DbWriteAction action) {
        // A RuntimeException from the action is logged and reported as 0, the same value an action
        // may return when nothing changed.
        synchronized (writeLock) {
            try {
                return action.operatorDbWhatNeedLockDb(getDatabase());
            } catch (RuntimeException e) {
                Log.e(TAG, "writeDb", e);
                return 0;
            }
        }
    }

    public long deleteByField(final String table, final String field, final String value) {
        return writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                // Only value is bound as an argument; table and field go into the SQL text as
                // given. The result is the number of deleted rows, or 0 on failure.
                return db.delete(table, field + "=?", new String[]{value});
            }
        });
    }

    public boolean tableIsExist(String tableName) {
        // Checking the file first keeps this from creating an empty database through getDatabase.
        if (!exists()) {
            return false;
        }
        Long count = queryForObject(new DbCallbacks.RowMapper<Long>() {
            @Override
            public Long mapRow(Cursor cursor, int rowNum) {
                return cursor.getLong(0);
            }
        }, "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
        // count(*) always yields one row, so null here means the query failed.
        return count != null && count > 0;
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        /**
         * Kept so that getDatabase can tell whether a cached helper was built with the caller's
         * context.
         */
        private final Context context;

        OpenHelper(Context context, String name) {
            super(context, name, null, DB_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs for a new file; the question bank table is not created here but by
            // DbHelper.installDatabase.
            createUserTables(db);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            // Also runs on every writable open, so a file whose version already matches still gets
            // any missing user tables; IF NOT EXISTS keeps repeats harmless and leaves existing
            // rows alone.
            if (!db.isReadOnly()) {
                createUserTables(db);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrades only add missing tables; nothing is dropped or migrated.
            createUserTables(db);
        }

        private static void createUserTables(SQLiteDatabase db) {
            for (String sql : USER_TABLES) {
                // Statements run in array order and are not wrapped in a transaction of their own.
                db.execSQL(sql);
            }
        }
    }
}
