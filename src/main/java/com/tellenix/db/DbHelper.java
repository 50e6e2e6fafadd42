/*
 * Installs the question bank from the unpacked text file into a product database, and reads and
 * writes the user data kept beside it. Every method builds a short-lived DatabaseHelper, so calls
 * without a product argument go to the database of whichever product is current at that moment.
 * All writes go through writeDb and its single lock. Local edits to favorites and notes also leave
 * a pending row in UploadUserInfo, at most one per question and kind; queryUploadUserInfos lists
 * these rows and updateSyncFlag removes them. installResources reads DataBaseTest, so it depends
 * on installDatabase having filled that table first.
 */
package com.tellenix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.bean.db.MyContentInfo;
import com.tellenix.bean.db.UploadUserInfo;
import com.tellenix.db.column.ColumnNames;
import com.tellenix.enumerate.TopicNetRankType;
import com.tellenix.global.AppProduct;
import com.tellenix.topicmapper.UploadUserInfoMapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 题库数据库的安装与用户数据(收藏、笔记、题目id列表、排行)的读写. Every method takes a null Context.
 * <p/>
 * The question bank arrives in Resource.zip, unpacked to {@code <folderInSd>Resource/}. Its
 * {@value #BANK_FILE} is plain UTF-8 text: the first line holds the DataBaseTest column names, each
 * further line one row, fields separated by tabs, an empty field meaning NULL; a line break inside a
 * text is written as the two characters \n and restored by {@link #normalize(String)}.
 */
public class DbHelper {
    public static final String TAG = "DbHelper";
    public static final String BANK_FILE = "DataBaseTest.txt";

    /**
     * InfoTable codes that recordOperation writes to UploadUserInfo and that queryUploadUserInfos
     * and updateSyncFlag filter on.
     */
    public static final int INFO_FAVORITE = 1;
    public static final int INFO_NOTE = 2;
    /**
     * OperFlag codes for pending operations; a later operation on the same question and table
     * replaces the earlier one.
     */
    public static final int OPER_ADD = 1;
    public static final int OPER_DELETE = 2;

    /**
     * Bank columns created with INTEGER type, matched ignoring case; every other column becomes
     * TEXT. Values are bound as strings, and SQLite's INTEGER affinity stores numeric text in
     * these columns as integers, so QuestionId and ChartperId compare as numbers.
     */
    private static final String[] INTEGER_COLUMNS = {"QuestionId", "SubQuestionId", "ChartperId", "MainTestItem"};
    /**
     * Tables emptied by clearData; DataBaseTest, QuestionIdList, TestNetRank, AppMessage and
     * SoftUseTime keep their rows.
     */
    private static final String[] USER_DATA_TABLES = {"TopicAnswer", "DoTopicInfo", "TopicWrongSet", "MyFavorite",
            "MyNote", "UploadUserInfo"};

    /**
     * Reads the first column as text, for single-value queries such as an id list.
     */
    private static final DbCallbacks.RowMapper<String> STRING_MAPPER = new DbCallbacks.RowMapper<String>() {
        @Override
        public String mapRow(Cursor cursor, int rowNum) {
            return cursor.getString(0);
        }
    };

    /**
     * Reads the first column as a long, for counts, times and MainTestItem lookups.
     */
    private static final DbCallbacks.RowMapper<Long> LONG_MAPPER = new DbCallbacks.RowMapper<Long>() {
        @Override
        public Long mapRow(Cursor cursor, int rowNum) {
            return cursor.getLong(0);
        }
    };

    /**
     * 将解压后的题库文件装入产品数据库(表 DataBaseTest), 已有的题库被替换, 用户数据保留
     *
     * @return 是否装入了题目
     */
    public static boolean installDatabase(AppProduct appProduct) {
        // getFolderInSd() is joined to "Resource" by plain concatenation, so it has to end with a
        // path separator.
        File source = new File(appProduct.getFolderInSd() + "Resource", BANK_FILE);
        final List<String[]> rows = new ArrayList<>();
        try {
            // The whole file is read into memory before the database is touched, so a read error
            // leaves the installed bank unchanged.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(source), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Blank lines are skipped; split with limit -1 keeps trailing empty fields, so
                    // "5", tab, "abc", tab gives three fields, the last one inserted as NULL.
                    if (!line.trim().isEmpty()) {
                        rows.add(line.split("\t", -1));
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "installDatabase: cannot read " + source, e);
            return false;
        }
        // A header line plus at least one question row is required.
        if (rows.size() < 2) {
            Log.e(TAG, "installDatabase: no questions in " + source);
            return false;
        }
        final String[] columns = rows.remove(0);
        final StringBuilder create = new StringBuilder("CREATE TABLE DataBaseTest (");
        final StringBuilder insert = new StringBuilder("INSERT INTO DataBaseTest VALUES (");
        for (int i = 0; i < columns.length; i++) {
            columns[i] = columns[i].trim();
            // Column names go into the CREATE statement as text, so any name that is not a plain
            // identifier stops the install before anything is written.
            if (!columns[i].matches("[A-Za-z_][A-Za-z0-9_]*")) {
                Log.e(TAG, "installDatabase: bad column name " + columns[i]);
                return false;
            }
            // Example: the header QuestionId, tab, Title builds CREATE TABLE DataBaseTest
            // (QuestionId INTEGER, Title TEXT) and INSERT INTO DataBaseTest VALUES (?, ?).
            create.append(i == 0 ? "" : ", ").append(columns[i])
                    .append(isIntegerColumn(columns[i]) ? " INTEGER" : " TEXT");
            insert.append(i == 0 ? "?" : ", ?");
        }
        create.append(")");
        insert.append(")");

        // Opens the database named by this product, which need not be the current one. An
        // exception inside the callback makes writeDb return 0, so the method returns false.
        long count = new DatabaseHelper(null, appProduct.getEverstarDbName()).writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                long inserted = 0;
                // All steps share one transaction: if any fails, setTransactionSuccessful is
                // skipped, endTransaction rolls back, and the previous DataBaseTest survives.
                db.beginTransaction();
                try {
                    db.execSQL("DROP TABLE IF EXISTS DataBaseTest");
                    db.execSQL(create.toString());
                    // Fails when the header has no QuestionId column, which rolls back the whole
                    // install.
                    db.execSQL("CREATE INDEX DataBaseTest_QuestionId ON DataBaseTest (QuestionId)");
                    SQLiteStatement statement = db.compileStatement(insert.toString());
                    for (String[] row : rows) {
                        // Empty fields are left unbound, so clearing first is what makes them
                        // NULL; without it a column would keep the previous row's value.
                        statement.clearBindings();
                        for (int i = 0; i < columns.length; i++) {
                            // Rows shorter than the header get NULL for the missing columns;
                            // fields beyond the header are ignored.
                            String value = i < row.length ? row[i] : "";
                            if (!value.isEmpty()) {
                                statement.bindString(i + 1, value);
                            }
                        }
                        statement.executeInsert();
                        inserted++;
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return inserted;
            }
        });
        Log.i(TAG, "installDatabase " + appProduct.getEverstarDbName() + ": " + count + " questions");
        // True only when at least one row went in.
        return count > 0;
    }

    private static boolean isIntegerColumn(String column) {
        for (String name : INTEGER_COLUMNS) {
            if (name.equalsIgnoreCase(column)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 由题库生成各章节的题目id列表(表 QuestionIdList), 服务器的列表之后会覆盖它们
     */
    public static void installResources(AppProduct appProduct) {
        // Writes into the given product's database; failures are logged by writeDb and not
        // reported to the caller.
        new DatabaseHelper(null, appProduct.getEverstarDbName()).writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                // Each non-null ChartperId gets one row with its distinct QuestionIds joined by
                // commas, so chapter 7 holding questions 12, 12 and 15 gives "12,15". INSERT OR
                // REPLACE overwrites an existing row with the same SourceId. The next statement
                // then stores every question that has a chapter under SourceId 1; because it runs
                // second, it also replaces a row just written for a chapter numbered 1.
                db.execSQL("INSERT OR REPLACE INTO QuestionIdList (SourceId, QuestionIds)"
                        + " SELECT ChartperId, group_concat(QuestionId) FROM"
                        + " (SELECT DISTINCT ChartperId, QuestionId FROM DataBaseTest"
                        + " WHERE ChartperId IS NOT NULL ORDER BY ChartperId, QuestionId)"
                        + " GROUP BY ChartperId");
                // 免费题库(PageSet.FreeTopic, 题集id 1): 章节目录中的全部题目
                db.execSQL("INSERT OR REPLACE INTO QuestionIdList (SourceId, QuestionIds)"
                        + " SELECT 1, group_concat(QuestionId) FROM (SELECT DISTINCT QuestionId FROM DataBaseTest"
                        + " WHERE ChartperId IS NOT NULL ORDER BY QuestionId)");
                return 0;
            }
        });
    }

    /**
     * 当前产品的题库是否已安装(数据库存在且 DataBaseTest 中有题目). Does not create the database.
     */
    public static boolean isDatabaseValid(Context context) {
        // tableIsExist looks at the file first, so checking an uninstalled product creates no
        // database.
        DatabaseHelper helper = new DatabaseHelper(context);
        if (!helper.tableIsExist("DataBaseTest")) {
            return false;
        }
        // An existing but empty DataBaseTest counts as not installed.
        Long count = helper.queryForObject(LONG_MAPPER, "SELECT count(*) FROM DataBaseTest");
        return count != null && count > 0;
    }

    /**
     * 题库文字: null 为空串, 文字中写作 \n 的换行还原
     */
    public static String normalize(String text) {
        // Only the two-character sequence of a backslash followed by n is replaced, so the text a,
        // backslash, n, b becomes a and b on two lines; other escapes stay as written.
        return text == null ? "" : text.replace("\\n", "\n");
    }

    /**
     * 旧版本保存在 UserInfo 表中的用户: {手机号, 密码, VIP等级}, 没有时各项为 null
     */
    public static String[] readUserInfo(Context context) {
        // The mapper fills this array and returns null, so the value queryForObject returns is not
        // used. Without a UserInfo table the query fails and is logged, and all three entries stay
        // null.
        final String[] info = new String[3];
        new DatabaseHelper(context).queryForObject(new DbCallbacks.RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int rowNum) {
                String[] columns = {"PhoneNum", "Password", "VIPLevel"};
                for (int i = 0; i < columns.length; i++) {
                    int index = cursor.getColumnIndex(columns[i]);
                    // A column missing from the table leaves its slot null instead of failing the
                    // read.
                    info[i] = index < 0 ? null : cursor.getString(index);
                }
                return null;
            }
        }, "SELECT * FROM UserInfo LIMIT 1");
        return info;
    }

    /**
     * 保存服务器的题目排行(逗号分割的QuestionId)
     */
    public static void saveTopicRank(Context context, TopicNetRankType type, String questionIds) {
        final ContentValues values = new ContentValues();
        values.put(ColumnNames.INFO_TABLE, type.getId());
        values.put("TestNumberList", questionIds);
        new DatabaseHelper(context).writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                // TestNetRank is keyed by InfoTable, so each rank type keeps one row;
                // CONFLICT_REPLACE deletes the old row, so its AllTestNum is not carried over.
                return db.insertWithOnConflict("TestNetRank", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        });
    }

    /**
     * 保存一组题目id(章节等来源)
     */
    public static void saveQuestionIds(Context context, int sourceId, String questionIds) {
        final ContentValues values = new ContentValues();
        values.put("SourceId", sourceId);
        values.put("QuestionIds", questionIds);
        new DatabaseHelper(context).writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                // SourceId is the primary key, so saving again for a source replaces its list.
                return db.insertWithOnConflict("QuestionIdList", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        });
    }

    /**
     * @return 逗号分割的题目id, 没有时为 null
     */
    public static String queryIdsByGatherSource(Context context, int sourceId) {
        // Null when no row exists for the source or the query fails.
        return new DatabaseHelper(context).queryForObject(STRING_MAPPER, "QuestionIdList", new String[]{"QuestionIds"},
                "SourceId=?", new String[]{String.valueOf(sourceId)}, null, null, null, null);
    }

    public static int getQuestionCount(Context context, int sourceId) {
        String ids = queryIdsByGatherSource(context, sourceId);
        // Counts comma-separated pieces: "3,5,9" gives 3, and null or an empty string gives 0.
        return TextUtils.isEmpty(ids) ? 0 : ids.split(",").length;
    }

    /**
     * 收藏题目
     *
     * @param needUpload 记下这个操作, 等待上传到服务器
     */
    public static void addFavorite(Context context, FavoriteTopicInfo info, final boolean needUpload) {
        final int questionId = info.getTestID();
        final ContentValues values = new ContentValues();
        values.put("QuestionId", questionId);
        values.put("MainTestItem", info.getMainitem());
        values.put("UpdateTime", System.currentTimeMillis());
        new DatabaseHelper(context).writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                // MyFavorite is keyed by QuestionId, so favoriting a question again updates
                // MainTestItem and UpdateTime instead of adding a row.
                long row = db.replace("MyFavorite", null, values);
                if (needUpload) {
                    // Done inside the same write callback, so the favorite and its pending upload
                    // entry are written under the same lock.
                    recordOperation(db, questionId, INFO_FAVORITE, OPER_ADD, null);
                }
                return row;
            }
        });
    }

    /**
     * 取消收藏
     */
    public static void removeFavorite(Context context, final int questionId) {
        new DatabaseHelper(context).writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                long rows = db.delete("MyFavorite", "QuestionId=?", new String[]{String.valueOf(questionId)});
                // Recorded even when no favorite row existed. It replaces a pending add for the
                // same question, so favoriting and then unfavoriting before a sync leaves only a
                // delete pending.
                recordOperation(db, questionId, INFO_FAVORITE, OPER_DELETE, null);
                return rows;
            }
        });
    }

    /**
     * 用服务器的收藏替换本地收藏
     *
     * @param collection 服务器的收藏题目id, 以非数字字符分隔
     */
    public static void saveFavorites(String collection) {
        // Parsed before the write lock is taken; "12,34;x56" yields 12, 34 and 56.
        final List<Long> ids = parseIds(collection);
        new DatabaseHelper().writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                db.beginTransaction();
                try {
                    // Local favorites and pending favorite operations are both discarded inside
                    // one transaction, so a failure rolls back and leaves the old favorites in
                    // place.
                    db.delete("MyFavorite", null, null);
                    db.delete("UploadUserInfo", "InfoTable=?", new String[]{String.valueOf(INFO_FAVORITE)});
                    for (Long id : ids) {
                        ContentValues values = new ContentValues();
                        values.put("QuestionId", id);
                        values.put("UpdateTime", System.currentTimeMillis());
                        // MainTestItem is not known here and stays NULL; duplicate ids collapse
                        // into one row.
                        db.replace("MyFavorite", null, values);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // The count of parsed ids, duplicates included.
                return ids.size();
            }
        });
    }

    /**
     * 保存笔记(info.testnote)
     */
    public static void saveNote(Context context, final FavoriteTopicInfo info) {
        final ContentValues values = new ContentValues();
        values.put("QuestionId", info.getTestID());
        values.put("MainTestItem", info.getMainitem());
        values.put("MyNote", info.testnote);
        values.put("UpdateTime", System.currentTimeMillis());
        // 0 marks the note as changed locally and not yet synced.
        values.put("HasSync", 0);
        new DatabaseHelper(context).writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                long row = db.replace("MyNote", null, values);
                // The pending note add carries the note text and replaces any earlier pending note
                // operation for this question.
                recordOperation(db, info.getTestID(), INFO_NOTE, OPER_ADD, info.testnote);
                return row;
            }
        });
    }

    /**
     * 保存从服务器取得的笔记(已同步), 时间不是数字时记为现在
     */
    public static void saveNote(MyContentInfo info) {
        final ContentValues values = new ContentValues();
        values.put("QuestionId", info.getTestid());
        values.put("MyNote", info.getContent());
        String time = info.getTimedate();
        // At most 18 digits always fits in a long, so parseLong cannot overflow here; any other
        // value, such as "abc" or null, is stored as the current time.
        values.put("UpdateTime", time != null && time.matches("\\d{1,18}") ? Long.parseLong(time) : System.currentTimeMillis());
        // Server notes are stored as synced and get no pending upload entry. The replace drops any
        // MainTestItem the local row had.
        values.put("HasSync", 1);
        new DatabaseHelper().writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                return db.replace("MyNote", null, values);
            }
        });
    }

    /**
     * 删除笔记
     *
     * @param needUpload 记下这个操作, 等待上传到服务器(服务器已删除的笔记为 false)
     */
    public static void deleteNote(Context context, final int questionId, final boolean needUpload) {
        new DatabaseHelper(context).writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                long rows = db.delete("MyNote", "QuestionId=?", new String[]{String.valueOf(questionId)});
                if (needUpload) {
                    recordOperation(db, questionId, INFO_NOTE, OPER_DELETE, null);
                } else {
                    // For a note the server already deleted, any pending note operation is also
                    // removed, so an earlier local edit is not uploaded afterwards.
                    db.delete("UploadUserInfo", "QuestionId=? AND InfoTable=?",
                            new String[]{String.valueOf(questionId), String.valueOf(INFO_NOTE)});
                }
                return rows;
            }
        });
    }

    /**
     * 标记笔记已同步, 并记下服务器的时间
     */
    public static void markNotesSynced(Context context, String questionIds, final long time) {
        // Ids with no MyNote row update nothing and add 0 to the returned count.
        final List<Long> ids = parseIds(questionIds);
        new DatabaseHelper(context).writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                long rows = 0;
                for (Long id : ids) {
                    ContentValues values = new ContentValues();
                    values.put("HasSync", 1);
                    // The server time stored here is what getLastNoteSyncTime later returns for
                    // the newest synced note.
                    values.put("UpdateTime", time);
                    rows += db.update("MyNote", values, "QuestionId=?", new String[]{String.valueOf(id)});
                }
                return rows;
            }
        });
    }

    /**
     * @return 最近一次同步笔记的时间, 没有时为 0
     */
    public static long getLastNoteSyncTime(Context context) {
        Long time = new DatabaseHelper(context).queryForObject(LONG_MAPPER,
                "SELECT IFNULL(max(UpdateTime), 0) FROM MyNote WHERE HasSync=1");
        return time == null ? 0 : time;
    }

    /**
     * 服务器已收到某类操作(infoTable 1 收藏 2 笔记 3 错题, operFlag 1 添加 2 删除 3 修改), 不再等待上传
     */
    public static void updateSyncFlag(Context context, final int infoTable, final int operFlag) {
        new DatabaseHelper(context).writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                // Removes every pending operation of that kind at once; (2, 1) clears all pending
                // note adds, whatever the question.
                return db.delete("UploadUserInfo", ColumnNames.INFO_TABLE + "=? AND OperFlag=?",
                        new String[]{String.valueOf(infoTable), String.valueOf(operFlag)});
            }
        });
    }

    /**
     * 排行榜上的题目, 按榜单顺序, 只取题库中有的
     *
     * @param mainTestItem 大于0时只取这个科目的
     * @param rankType     3 收藏榜 4 错题榜
     * @param questionIds  榜单的题目id, 以非数字字符分隔
     */
    public static List<FavoriteTopicInfo> queryTopics(int mainTestItem, int rankType, String questionIds) {
        List<FavoriteTopicInfo> topics = new ArrayList<>();
        // One lookup per id keeps the ranking order, and ids missing from DataBaseTest are
        // skipped; "8,9" with only 8 in the bank gives one topic.
        for (Long id : parseIds(questionIds)) {
            Long item = new DatabaseHelper().queryForObject(LONG_MAPPER,
                    "SELECT MainTestItem FROM DataBaseTest WHERE QuestionId=? LIMIT 1", new String[]{String.valueOf(id)});
            // item is unboxed for the comparison; a mainTestItem of 0 or less accepts every
            // subject.
            if (item != null && (mainTestItem <= 0 || item == mainTestItem)) {
                FavoriteTopicInfo info = new FavoriteTopicInfo();
                info.setTestID(id.intValue());
                info.setMainitem(item.intValue());
                topics.add(info);
            }
        }
        return topics;
    }

    /**
     * 等待上传的某类操作(infoTable 1 收藏 2 笔记)
     */
    public static List<UploadUserInfo> queryUploadUserInfos(int infoTable) {
        // An empty list when nothing is pending or the query fails.
        return new DatabaseHelper().queryForList(new UploadUserInfoMapper(),
                "SELECT QuestionId, InfoTable, OperFlag, MyNote FROM UploadUserInfo WHERE InfoTable=?",
                new String[]{String.valueOf(infoTable)});
    }

    public static void updateUseType(Context context, int infoTable, int operFlag) {
        // Only forwards to updateSyncFlag.
        updateSyncFlag(context, infoTable, operFlag);
    }

    /**
     * 退出登录时清除用户数据, 题库保留
     */
    public static void clearData() {
        new DatabaseHelper().writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                for (String table : USER_DATA_TABLES) {
                    // Only rows are deleted; the tables stay, each cleared by its own statement.
                    db.delete(table, null, null);
                }
                return 0;
            }
        });
    }

    /**
     * Runs on the db of the caller's write callback, so it shares that callback's lock. The
     * UploadUserInfo key (QuestionId, InfoTable) keeps at most one pending operation per question
     * and kind, and the latest call wins.
     */
    private static void recordOperation(SQLiteDatabase db, int questionId, int infoTable, int operFlag, String note) {
        ContentValues values = new ContentValues();
        values.put("QuestionId", questionId);
        values.put(ColumnNames.INFO_TABLE, infoTable);
        values.put("OperFlag", operFlag);
        values.put("MyNote", note);
        db.replace("UploadUserInfo", null, values);
    }

    private static List<Long> parseIds(String ids) {
        List<Long> result = new ArrayList<>();
        if (ids != null) {
            // Splits on runs of non-digits; a leading separator gives an empty first piece, which
            // is skipped, so ",12,,34" gives 12 and 34.
            for (String id : ids.split("[^0-9]+")) {
                // Pieces of 19 or more digits are dropped because Long.valueOf could overflow on
                // them; duplicates are kept.
                if (!id.isEmpty() && id.length() < 19) {
                    result.add(Long.valueOf(id));
                }
            }
        }
        return result;
    }
}
