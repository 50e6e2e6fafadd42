/*
 * Defines the VideoPlayInfo SQLite table and the SQL that migrates older copies of it. Each row
 * stores a video's play info as a JSON bean, with some of its ids copied into their own columns.
 * The legacy schema keys rows by VideoId alone, while the new schema adds HasSync2Server and keys
 * rows by ChapterId plus VideoId. The ALTER helpers only return SQL for the caller to run.
 * fillColumns_ChapterId7UnitId fills the id columns from the stored JSON, and updateTableStructure
 * rebuilds the table under the new schema.
 */
package com.tellenix.video.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tellenix.util.Logger;
import com.tellenix.video.model.VideoPlayInfoBean;

/**
 * Local table holding the play info of videos, one JSON bean per row.
 */
public final class Table_VideoPlayInfo {

	/**
	 * These column names are shared by the DDL, the migration SQL and the queries below.
	 */
	public static final String TableName = "VideoPlayInfo";
	public static final String UpdateTime = "UpdateTime";
	public static final String PriceId = "PriceId";
	public static final String UnitId = "UnitId";
	public static final String ChapterId = "ChapterId";
	public static final String VideoId = "VideoId";
	public static final String HasSync2Server = "HasSync2Server";
	public static final String VideoInfoBean = "VideoInfoBean";


	@Deprecated
	public static String getCreateTableSql() {
		// Legacy schema: VideoId is UNIQUE, so it allows one row per video, and there is no
		// HasSync2Server column.
		StringBuilder createTable = new StringBuilder()
				.append("CREATE TABLE IF NOT EXISTS ")
				.append(TableName)
				.append(" ( ").append(UpdateTime).append(" LONG , ")
				.append(PriceId).append(" VARCHAR , ")
				.append(UnitId).append(" VARCHAR , ")
				.append(ChapterId).append(" VARCHAR , ")
				.append(VideoId).append(" VARCHAR UNIQUE, ")
				.append(VideoInfoBean).append(" VARCHAR )");
		return createTable.toString();
	}

	public static String getCreateTableSqlNew() {
		// The composite primary key lets the same video appear once per chapter, but only once
		// within a chapter.
		StringBuilder createTable = new StringBuilder()
				.append("CREATE TABLE IF NOT EXISTS ")
				.append(TableName)
				.append(" ( ").append(UpdateTime).append(" LONG , ")
				.append(PriceId).append(" VARCHAR , ")
				.append(UnitId).append(" VARCHAR , ")
				.append(ChapterId).append(" VARCHAR , ")
				.append(VideoId).append(" VARCHAR , ")
				.append(HasSync2Server).append(" Boolean ,")
				.append(VideoInfoBean).append(" VARCHAR  ,")
				.append(" PRIMARY KEY").append(" ( ").append(ChapterId).append(" , ").append(VideoId).append(" ) ")
				.append(" ) ")
				;
		return createTable.toString();
	}

	/**
	 * Copies the table into a temp table, recreates it with the new schema and copies the rows back.
	 */
	public static void updateTableStructure(SQLiteDatabase database) {
		// If any step throws, the error is logged and endTransaction rolls back without a
		// successful mark, leaving the original table in place.
		database.beginTransaction();
		try {
			String sql = new StringBuilder().append(" CREATE TEMP TABLE ").append(TableName + "Temp").append(" AS SELECT * FROM ").append(TableName).toString();
			database.execSQL(sql);
			database.execSQL("DROP TABLE " +TableName);
			database.execSQL(getCreateTableSqlNew());
			// SELECT * maps the temp columns onto these six columns by position, so the old table
			// must have exactly these six columns in this order. HasSync2Server is left null in
			// every copied row.
			sql = new StringBuilder().append("INSERT INTO  ").append(TableName)
			.append("(").append(UpdateTime).append(",")
				.append(PriceId).append(",")
				.append(UnitId).append(",")
				.append(ChapterId).append(",")
				.append(VideoId).append(",")
				.append(VideoInfoBean).append(")")
			.append(" SELECT * FROM ").append(TableName + "Temp")
			.toString();
			database.execSQL(sql);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			com.tellenix.util.Logger.error(TableName+" updateTableStructure",e);
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * These methods only build the statements; the caller runs them.
	 */
	public static final String addColumn_UnitId() {
		return "ALTER TABLE  " + TableName + " ADD COLUMN " + UnitId + " VARCHAR ";
	}

	public static final String addColumn_ChapterId() {
		return "ALTER TABLE  " + TableName + " ADD COLUMN " + ChapterId + " VARCHAR ";
	}

	public static final String addColumn_HasSync2Server() {
		return "ALTER TABLE " + TableName + " ADD COLUMN " + HasSync2Server + " Boolean ";
	}

	/**
	 * 填充UnitId ChapterId 列
     */
	public static final void fillColumns_ChapterId7UnitId(SQLiteDatabase db) {
		// Sums the number of rows that each per-bean update changed.
		int count = 0;
		Cursor cursor = null;
		try {
			final String sql = " SELECT " + Table_VideoPlayInfo.VideoInfoBean + " FROM " + Table_VideoPlayInfo.TableName;
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				// Each row is parsed on its own, so a row with bad JSON is logged and skipped and
				// the loop carries on.
				try {
					String json = cursor.getString(0);
					VideoPlayInfoBean infoBean = VideoPlayInfoBean.objectFromData(json);
					String unitId = infoBean.getUnitId();
					String chapterId = infoBean.getChapterId();

					ContentValues values = new ContentValues();
					values.put(Table_VideoPlayInfo.UnitId, unitId);
					values.put(Table_VideoPlayInfo.ChapterId, chapterId);
					// Matching on VideoId alone updates every row that holds that video. This also
					// covers rows that have not yet received a ChapterId.
					count += db.updateWithOnConflict(Table_VideoPlayInfo.TableName, values,
							Table_VideoPlayInfo.VideoId + " = ?", new String[]{infoBean.getVideoId()}
							, SQLiteDatabase.CONFLICT_REPLACE);
				} catch (Exception e1) {
					Logger.error(TableName, e1);
				}
			}
		} catch (Exception e1) {
			Logger.error(TableName, e1);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// Logged in the finally block, so the count is reported even when the query itself
			// fails.
			Log.i(Table_VideoPlayInfo.TableName, "fillColumns_ChapterId7UnitId count:" + count);
		}

	}
}
