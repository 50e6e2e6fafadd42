/*
 * Keeps the local TopicWrongSet table in step with a server list, using a HasSync and a Deleted
 * flag on each row. Local saves and resets mark rows unsynced. queryUnsynced and
 * queryUnsyncedDeletedIds gather what still has to be reported, and markSynced flags those ids
 * once they are sent. syncFromServer applies a server list in three steps: flag every row the list
 * lacks as deleted, overwrite the state of rows it has, then insert the rest. Queries join
 * DataBaseTest and share the WHERE clause from buildFilterClause, and each write runs as a
 * DbWriteAction handed to a new DatabaseHelper.
 */
package com.tellenix.db.topic;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.tellenix.bean.db.TopicWrongBean;
import com.tellenix.bean.response.TopicWrongResponse;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.db.DbCallbacks.DbWriteAction;
import com.tellenix.db.DbCallbacks.RowMapper;
import com.tellenix.util.ListUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TopicWrongSetDao {

    public static final String operatorTag = "TopicWrongSetOperator";

    /**
     * 修改状态为已提交
     */
    public static long markSynced(final String questionIds) {
        // questionIds is spliced into the IN clause as a comma-separated list such as "12,15". The
        // action returns the number of rows that update changed.
        return new DatabaseHelper().writeDb(new DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase database) {
                ContentValues values = new ContentValues();
                values.put("HasSync", 1);
                return database.update("TopicWrongSet", values,
                        "QuestionId IN (" + questionIds + ")", null);
            }
        });
    }

    /**
     * 修改状态为未提交
     */
    public static long markUnsynced(@Nullable final String questionIds, final boolean deleted) {
        return new DatabaseHelper().writeDb(new DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase database) {
                ContentValues values = new ContentValues();
                values.put("HasSync", 0);
                values.put("Deleted", deleted ? 1 : 0);
                // A null or empty questionIds passes a null WHERE clause, so every row in the
                // table is reset to unsynced with the given Deleted flag. Otherwise only the
                // listed ids change.
                return database.update("TopicWrongSet", values,
                        StringUtils.isEmpty(questionIds) ? null : "QuestionId IN (" + questionIds + ")", null);
            }
        });

    }

    /**
     * 用服务端的错题集同步本地错题库
     */
    public static long syncFromServer(List<TopicWrongResponse.TopicWrongItem> allRemoteItems) {
        // A null list returns 0 without touching the table. An empty list is not caught here: its
        // join is an empty string, giving NOT IN (), which SQLite treats as true for every row, so
        // every local row is flagged deleted and the two later steps return 0.
        if (allRemoteItems == null) {
            return 0;
        }
        List<String> allQuestionIds = new ArrayList<>();
        for (TopicWrongResponse.TopicWrongItem itemStatu : allRemoteItems) {
            allQuestionIds.add(String.valueOf(itemStatu.id));
        }
        // The order matters. If inserts ran before updates, updateItemStates would append the
        // state a second time to the fresh rows, so an inserted status 1 would become "11".
        long totalCount = 0;
        totalCount += markDeletedExcept(StringUtils.join(allQuestionIds, ','));
        totalCount += updateItemStates(allRemoteItems);
        totalCount += insertMissingItems(allRemoteItems);
        // The total adds rows flagged deleted, rows updated and rows newly inserted, so it can be
        // larger than the size of the list.
        return totalCount;
    }

    @Nullable
    public static String queryQuestionIdsJoined(final int MainTestItem, final int statu) {
        // group_concat folds the matching ids into one comma-separated string such as "12,15,40",
        // the same shape the IN-clause methods take. With no matching rows it yields SQL NULL,
        // hence @Nullable.
        String sql = "SELECT group_concat(TopicWrongSet.QuestionId)" +
                " FROM TopicWrongSet" +
                " JOIN DataBaseTest ON TopicWrongSet.QuestionId=DataBaseTest.QuestionId" + buildFilterClause(MainTestItem, statu);

        return new DatabaseHelper().queryForObject(new RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int rowNum) {
                return cursor.getString(0);
            }

        }, sql);
    }

    public static List<String> queryUnsyncedDeletedIds() {
        // Lists rows removed locally whose removal has not been reported yet. Passing these ids to
        // markSynced sets HasSync to 1 and drops them from this result.
        String sql = "SELECT QuestionId" +
                " FROM TopicWrongSet" +
                " WHERE Deleted=1 AND HasSync=0";
        return new DatabaseHelper().queryForList(new RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int rowNum) {
                return cursor.getString(0);
            }
        }, sql, null);
    }

    public static boolean saveWrongTopic(final TopicWrongBean bean) {
        return new DatabaseHelper().writeDb(new DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase database) {
                // Deleted and HasSync are reset to 0 so the row shows up in queryUnsynced. replace
                // removes any row that collides on a unique constraint before inserting, and the
                // method is true only when a positive row id comes back.
                ContentValues values = new ContentValues();
                values.put("QuestionId", bean.getQuestionId());
                values.put("status_queue", bean.getStatusQueue());
                values.put("TopicSessionId", bean.getCurrentSessionId());
                values.put("CreateTime", bean.getCreateTime());
                values.put("Deleted", 0);
                values.put("HasSync", 0);
                return database.replace("TopicWrongSet", null, values);
            }
        }) > 0;
    }

    /**
     * 除了这些题，本地错题库都标记为删除
     */
    public static long markDeletedExcept(final String questionIds) {
        DbWriteAction operate = new DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase database) {
                // HasSync is set to 1 because the server list already lacks these ids, so there is
                // nothing to report. queryUnsyncedDeletedIds will therefore not list them.
                ContentValues values = new ContentValues();
                values.put("Deleted", 1);
                values.put("HasSync", 1);
                return database.update("TopicWrongSet", values, "QuestionId" +
                        " NOT IN (" + questionIds + ")", null);
            }
        };

        return new DatabaseHelper().writeDb(operate);
    }

    public static long insertMissingItems(final List<TopicWrongResponse.TopicWrongItem> allRemoteItems) {
        if (ListUtils.isEmpty(allRemoteItems)) {
            return 0;
        }

        DbWriteAction operate = new DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase database) {
                int successCount = 0;
                SQLiteStatement statement = null;
                try {
                    database.beginTransaction();
                    List<String> columns = Arrays.asList("QuestionId", "CreateTime",
                            "status_queue", "HasSync", "Deleted");
                    // The statement becomes INSERT OR IGNORE INTO TopicWrongSet
                    // (QuestionId,CreateTime,status_queue,HasSync,Deleted) VALUES (?,?,?,?,?). The
                    // bind indexes below follow this column order, so the list and the binds must
                    // change together.
                    String sql = MessageFormat.format("INSERT OR IGNORE INTO {0} ({1}) VALUES ({2})",
                            "TopicWrongSet",
                            StringUtils.join(columns, ","),
                            StringUtils.repeat("?", ",", columns.size()));
                    statement = database.compileStatement(sql);
                    for (TopicWrongResponse.TopicWrongItem itemStatu : allRemoteItems) {
                        // The previous item's values are dropped before the five positions are
                        // rebound. Each row gets its own current-time CreateTime, is marked synced
                        // because it came from the server, and is not deleted.
                        statement.clearBindings();
                        statement.bindLong(1, itemStatu.id);
                        statement.bindLong(2, System.currentTimeMillis());
                        statement.bindLong(3, itemStatu.state);
                        statement.bindLong(4, 1);
                        statement.bindLong(5, 0);
                        // executeInsert returns -1 when OR IGNORE skips an id already present, so
                        // only new rows are counted.
                        long insertId = statement.executeInsert();
                        if (insertId != -1) {
                            successCount++;
                        }
                    }
                    database.setTransactionSuccessful();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (statement != null) {
                        statement.close();
                    }
                    database.endTransaction();
                }
                return successCount;
            }
        };

        return new DatabaseHelper().writeDb(operate);
    }

    /**
     * @param statu 小于0不过滤，其它都是过滤
     */
    @CheckResult
    @NonNull
    @VisibleForTesting
    public static String buildFilterClause(final int MainTestItem, final int statu) {
        // MessageFormat renders the Integer 0 as "0", giving " WHERE TopicWrongSet.Deleted=0 ", so
        // rows flagged deleted are never listed or counted.
        String sql = MessageFormat.format(" WHERE {0}={1} ", "TopicWrongSet.Deleted", 0);
        // MainTestItem is converted to a String first because MessageFormat would group a large
        // number by locale, for example 1000 as "1,000". A value of 0 or less adds no item filter.
        if (MainTestItem > 0) {
            sql += MessageFormat.format(" AND {0}.{1}={2} ", "DataBaseTest",
                    "MainTestItem", String.valueOf(MainTestItem));
        }

        //按最近一次的作答状态过滤
        if (statu >= 0) {
            // The earlier fragments each end with a space, which this "AND" relies on. The last
            // character of status_queue is the latest state, so "0101" matches statu 1, and a
            // statu of 10 or more can never equal one character. For example, MainTestItem 3 with
            // statu 1 gives " WHERE TopicWrongSet.Deleted=0  AND DataBaseTest.MainTestItem=3 AND
            // substr(status_queue,length(status_queue),1)='1'".
            sql += "AND substr(status_queue,length(status_queue),1)='" + statu + "'";
        }
        return sql;
    }

    public static boolean clearAll() {
        // Deletes every row. The result is true only when at least one row was removed, so an
        // already empty table gives false.
        return new DatabaseHelper().writeDb(new DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase database) {
                return database.delete("TopicWrongSet", null, null);
            }
        }) != 0;
    }

    public static long countWrong(final int MainTestItem, final int statu) {
        // Uses the same join and filter as queryQuestionIdsJoined, so the count matches the ids in
        // that string. A null query result is reported as 0.
        String sql = "SELECT COUNT(*)" +
                " FROM TopicWrongSet" +
                " INNER JOIN DataBaseTest ON TopicWrongSet.QuestionId=DataBaseTest.QuestionId" + buildFilterClause(MainTestItem, statu);

        Long count = new DatabaseHelper().queryForObject(new RowMapper<Long>() {
            @Override
            public Long mapRow(Cursor cursor, int rowNum) {
                return cursor.getLong(0);
            }
        }, sql);

        return count == null ? 0 : count;
    }

    public static long updateItemStates(final List<TopicWrongResponse.TopicWrongItem> latestItemStatus) {
        if (ListUtils.isEmpty(latestItemStatus)) {
            return 0;
        }
        DbWriteAction operate = new DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase database) {
                int successCount = 0;
                SQLiteStatement statement = null;
                try {
                    database.beginTransaction();
                    // The SET keeps only the last character of the old status_queue and appends
                    // the new state, so "1010" with state 0 becomes "00". The row is also revived
                    // with Deleted=0 and marked synced.
                    String sqlSyntax = "UPDATE  OR IGNORE TopicWrongSet SET " +
                            MessageFormat.format("{0}=substr({0},length({0}),1)||?", "status_queue") +
                            ",HasSync=1, Deleted =0  WHERE QuestionId=?";

                    statement = database.compileStatement(sqlSyntax);
                    for (TopicWrongResponse.TopicWrongItem itemStatu : latestItemStatus) {
                        // Both parameters are rebound on every pass, so the loop needs no
                        // clearBindings. An id with no local row updates 0 rows and is left to
                        // insertMissingItems.
                        statement.bindLong(1, itemStatu.state);
                        statement.bindLong(2, itemStatu.id);
                        int updateRows = statement.executeUpdateDelete();
                        if (updateRows > 0) {
                            successCount++;
                        }
                    }
                    database.setTransactionSuccessful();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (statement != null) {
                        statement.close();
                    }
                    database.endTransaction();
                }

                return successCount;
            }
        };
        return new DatabaseHelper().writeDb(operate);
    }


    public static List<TopicWrongResponse.TopicWrongItem> queryUnsynced() {
        // Returns only the last character of status_queue, under the column's own name, so the
        // mapper can read the latest state through getColumnIndex("status_queue"). Only rows that
        // are not deleted and not yet reported come back.
        String sql = "SELECT QuestionId," + MessageFormat.format(" substr({0}, length({0}),1)  AS {0}", "status_queue") +
                " FROM TopicWrongSet" +
                " WHERE HasSync = 0 AND Deleted = 0";
        return new DatabaseHelper().queryForList(new RowMapper<TopicWrongResponse.TopicWrongItem>() {
            @Override
            public TopicWrongResponse.TopicWrongItem mapRow(Cursor cursor, int rowNum) {
                int id = cursor.getInt(cursor.getColumnIndex("QuestionId"));
                // getInt converts the one-character text, so "1" is read as 1.
                int statu = cursor.getInt(cursor.getColumnIndex("status_queue"));
                return new TopicWrongResponse.TopicWrongItem(id, statu);
            }
        }, sql, null);
    }

}
