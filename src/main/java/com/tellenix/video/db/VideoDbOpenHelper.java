/*
 * Opens the SQLite video database named by the current product, which holds the play-record table
 * and the download table whose column names are declared here. One shared helper is built lazily
 * by getInstance, and setApplication must be called before that. resetDbName closes and drops the
 * helper, so the next getInstance opens the database named by whichever product is current then. A
 * fresh database gets both tables in onCreate; a version-1 database has its play table
 * restructured and the download table added in onUpgrade.
 */
package com.tellenix.video.db;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tellenix.global.AppProductManager;

/**
 * 当前产品的视频数据库(AppProduct.getVideoDbName())：播放记录表和下载记录表。
 * 切换产品时 resetDbName() 关闭旧库，下次使用时按新产品的库名打开。
 */
public class VideoDbOpenHelper extends SQLiteOpenHelper {

    /**
     * 1: Table_VideoPlayInfo.getCreateTableSql()，2: getCreateTableSqlNew() 与下载记录表
     */
    private static final int DB_VERSION = 2;

    /**
     * Column names shared with the code that reads and writes download rows. The table is created
     * with IF NOT EXISTS, so renaming a column here does not change a table that already exists.
     */
    public static final String TABLE_DOWNLOAD_INFO = "VideoDownloadInfo";
    public static final String DOWNLOAD_VIDEO_ID = "VideoId";
    public static final String DOWNLOAD_TITLE = "Title";
    public static final String DOWNLOAD_STATUS = "Status";
    public static final String DOWNLOAD_CREATE_TIME = "CreateTime";
    public static final String DOWNLOAD_FILE_PATH = "FilePath";
    public static final String DOWNLOAD_TOTAL_SIZE = "TotalSize";
    public static final String DOWNLOAD_DOWNLOADED_SIZE = "DownloadedSize";
    public static final String DOWNLOAD_DEFINITION = "Definition";
    public static final String DOWNLOAD_PRICE_ID = "PriceId";
    public static final String DOWNLOAD_UNIT_ID = "UnitId";
    public static final String DOWNLOAD_CHAPTER_ID = "ChapterId";

    private static Application application;
    private static VideoDbOpenHelper instance;

    public static void setApplication(Application app) {
        application = app;
    }

    public static synchronized VideoDbOpenHelper getInstance() {
        if (instance == null) {
            // The database name is read from the product only when the instance is first built, so
            // a product switch has no effect until resetDbName clears it.
            instance = new VideoDbOpenHelper(application, AppProductManager.getCurrentProduct().getVideoDbName());
        }
        return instance;
    }

    /**
     * 产品切换后调用
     */
    public static synchronized void resetDbName() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    private VideoDbOpenHelper(Application context, String name) {
        super(context, name, null, DB_VERSION);
    }

    private static String getCreateDownloadTableSql() {
        // VideoId is the primary key, so each video has at most one download row. IF NOT EXISTS
        // lets onUpgrade run this statement on every upgrade.
        return "CREATE TABLE IF NOT EXISTS " + TABLE_DOWNLOAD_INFO + " ( "
                + DOWNLOAD_VIDEO_ID + " VARCHAR PRIMARY KEY, "
                + DOWNLOAD_TITLE + " VARCHAR, "
                + DOWNLOAD_STATUS + " INTEGER, "
                + DOWNLOAD_CREATE_TIME + " LONG, "
                + DOWNLOAD_FILE_PATH + " VARCHAR, "
                + DOWNLOAD_TOTAL_SIZE + " LONG, "
                + DOWNLOAD_DOWNLOADED_SIZE + " LONG, "
                + DOWNLOAD_DEFINITION + " INTEGER, "
                + DOWNLOAD_PRICE_ID + " VARCHAR, "
                + DOWNLOAD_UNIT_ID + " VARCHAR, "
                + DOWNLOAD_CHAPTER_ID + " VARCHAR )";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Table_VideoPlayInfo.getCreateTableSqlNew());
        db.execSQL(getCreateDownloadTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a version-1 play table needs converting. The download table statement below runs on
        // every upgrade and does nothing when the table already exists.
        if (oldVersion < 2) {
            Table_VideoPlayInfo.updateTableStructure(db);
        }
        db.execSQL(getCreateDownloadTableSql());
    }
}
