/*
 * Static helpers that read and write the app's SQLite tables for question answers (TopicAnswer),
 * progress snapshots (DoTopicInfo), ranking lists (TestNetRank), and the question bank
 * (DataBaseTest) joined with the favorite, note and wrong-answer tables. Every write runs inside a
 * DatabaseHelper.writeDb callback that receives the SQLiteDatabase and returns a row count or row
 * id. Every read passes a RowMapper to queryForObject or queryForList. Answers are keyed by
 * question id, sub-question id and mode, and optionally a zone. HasSync is stored as the text
 * 'true' or 'false'. Local saves write 'false'; loadUnsyncedAnswers reads those rows and
 * markAllSynced flips every row to 'true', while saveAnswerBeans stores server answers as already
 * synced.
 */
package com.tellenix.db.topic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tellenix.bean.AnswerBean;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.bean.topicInfo.HasChapterTopicInfo;
import com.tellenix.db.DatabaseHelper;
import com.tellenix.db.DbCallbacks;
import com.tellenix.db.DbHelper;
import com.tellenix.db.column.ColumnNames;
import com.tellenix.topicmapper.TopicEntityRowMapper;
import com.tellenix.enumerate.GatherTopicSource;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.enumerate.TopicNetRankType;
import com.tellenix.util.ListUtils;
import com.tellenix.util.Logger;
import com.tellenix.util.NumberUtils;
import com.tellenix.zone.ZoneInfo;

import java.util.List;

import lib.annotation.DbOperation;

/**
 * Description:This table is used for answer.It only saves the answers the user has submitted or
 * cleared,not save the default value <br>
 * 主要针对题目答案拆分及汇总表 table = TopicAnswer
 */
public class TopicDataOperator {
    public static final String TAG = "TopicDataOperator";
    /**
     * Sort order used by queryTopicsByIds: subject type, then question id, then sub-question id.
     * Each column is qualified with DataBaseTest because the joined TopicAnswer table also has
     * QuestionId and SubQuestionId columns, and an unqualified name would be ambiguous.
     */
    public static String ORDER_BY_CLAUSE;

    static {
        //按照 科目（问题类型），题目id, 子问题 id 排序
        ORDER_BY_CLAUSE = "DataBaseTest" + "."
                + "QuestionType" + " ASC, "
                + "DataBaseTest" + "."
                + "QuestionId" + " ASC, "
                + "DataBaseTest" + "."
                + "SubQuestionId" + " ASC";
    }

    /**
     * Counts DataBaseTest rows whose QuestionId appears in a comma-separated id string. Only
     * numeric parts survive joinNumericIds, so "3,x,7" counts the rows for 3 and 7. Null or empty
     * input returns 0 without opening the database.
     */
    public static int countByQuestionIds(Context context, String singleTopicIds) {
        int topicCount = 0;
        if (!TextUtils.isEmpty(singleTopicIds)) {
            String whereClause = "QuestionId IN (" + joinNumericIds(singleTopicIds) + ")";
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            final DbCallbacks.RowMapper<Integer> projection = new DbCallbacks.RowMapper<Integer>() {
                @Override
                public Integer mapRow(Cursor cusor, int row) {
                    return cusor.getInt(0);
                }
            };
            Integer count = databaseHelper.queryForObject(
                    projection, "DataBaseTest", new String[]{" count(*) "}, whereClause, null, null, null, null, null);
            // A null mapped result is treated as a count of zero.
            topicCount = count==null  ? 0 : count;
        }
        return topicCount;
    }

    /**
     * Counts the rows of one zone and mode that still wait for upload. The mode's local id is
     * bound as text through the selection arguments, and HasSync is compared with the string
     * literal 'false', matching how the save methods store it.
     */
    public static int countUnsynced(Context context, String zoneId, TopicMode TopicMode) {
        DatabaseHelper db = new DatabaseHelper(context);
        DbCallbacks.RowMapper<Integer> projection = new DbCallbacks.RowMapper<Integer>() {
            @Override
            public Integer mapRow(Cursor cursor, int row) {
                return cursor.getInt(0);
            }
        };

        return db.queryForObject(projection,
                "TopicAnswer",
                new String[]{"count(*)"},
                "ZoneId=? AND HasSync = 'false' AND TopicMode = ?",
                new String[]{zoneId, TopicMode.getLocalId() + ""},
                null, null, null, null)
                .intValue();
    }

    /**
     * 保存指定分区下的题目到数据库中
     *
     * @param c             上下文
     * @param zoneId        分区 ID
     * @param TopicEntities 修改了的题目列表
     * @param TopicMode     题目模式
     * @param hasSync       是否同步
     * @return 写入的行数
     */
    private static long saveTopicEntitiesInZone(Context c, final String zoneId, final List<TopicEntity> TopicEntities, final TopicMode TopicMode, final boolean hasSync) {
        // Batch write of modified entities for one zone. It returns the number of rows bound, or 0
        // when the list is empty or the batch is rolled back.
        long lines = 0;
        // An empty or null list returns 0 without opening the database.
        if (ListUtils.isEmpty(TopicEntities)) {
            return lines;
        }

        DatabaseHelper db = new DatabaseHelper();

        // The callback's return value becomes lines, so the 0 set in the catch below is what
        // callers see on failure.
        lines = db.writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase database) {
                long shouldInsertLines = 0;
                StringBuilder builder = new StringBuilder();
                builder.append("INSERT OR REPLACE INTO ")
                        .append("TopicAnswer")
                        .append(" ( ")
                        .append("QuestionId")//问题ID
                        .append(",").append("SubQuestionId")//子问题ID
                        .append(",").append("TopicMode")//问题模式
                        .append(",").append("UpdateTime")//更新i时间
                        .append(",").append("UserAnswer")//用户答案
                        .append(",").append("ZoneId")//分区ID
                        .append(",").append("HasSync")//是否同步
                        .append(" ) ")
                        .append(" VALUES ")
                        .append(" (?,?,?,?,?,?,?)");
                // Starts as null so the finally block closes the statement only if compiling
                // succeeded.
                SQLiteStatement statement = null;
                try {
                    // One transaction for the whole list: either every modified entity is written
                    // or none is.
                    database.beginTransaction();
                    statement = database.compileStatement(builder.toString());
                    for (TopicEntity entity : TopicEntities) {

                        // Entities without the modify flag are skipped and not counted.
                        if (entity.isHasModify()) {
                            statement.bindLong(1, entity.getQuestionId());//QuestionId
                            statement.bindLong(2, entity.getSubQuestionId());//SubQuestionId
                            statement.bindLong(3, TopicMode.getLocalId());//TopicMode
                            // Each row gets its own timestamp at bind time, so rows in one batch
                            // can differ by a few milliseconds.
                            statement.bindLong(4, System.currentTimeMillis());//UpdateTime
                            statement.bindString(5, entity.getUserAnswer());//UserAnswer
                            // An empty zone id is stored as "0", the same default that
                            // saveSingleAnswer uses.
                            statement.bindString(6, TextUtils.isEmpty(zoneId) ? "0" : zoneId); //ZoneId
                            // Concatenation stores the boolean as "true" or "false", the text that
                            // countUnsynced and loadUnsyncedAnswers compare against.
                            statement.bindString(7, hasSync + "");//HasSync
                            shouldInsertLines++;
                            statement.execute();
                        }
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.error(TAG, e);
                    // Any failure resets the count. endTransaction then runs without
                    // setTransactionSuccessful, so every row of the batch is rolled back.
                    shouldInsertLines = 0;
                } finally {
                    database.endTransaction();
                    if (statement != null) {
                        statement.close();
                    }
                }
                return shouldInsertLines;
            }
        });
        Logger.debug("baseSaveAnswer", "lines:" + lines);
        return lines;
    }

    /**
     * Stores answers fetched from the server as already synced (HasSync "true") under the given
     * zone. It returns the list size when the whole batch commits, and 0 otherwise.
     */
    public static long saveAnswerBeans(Context c, final List<AnswerBean> answerBeen, final TopicMode TopicMode, final String zoneId) {
        long result = 0;
        if (ListUtils.isEmpty(answerBeen)) {
            return result;
        }
        DatabaseHelper databaseHelper = new DatabaseHelper(null);
        result = databaseHelper.writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase database) {
                StringBuilder builder = new StringBuilder();
                builder.append("INSERT OR REPLACE INTO ")
                        .append("TopicAnswer")
                        .append(" ( ")
                        .append("QuestionId")//问题ID
                        .append(",").append("SubQuestionId")//子问题ID
                        .append(",").append("TopicMode")//问题模式
                        .append(",").append("UpdateTime")//更新i时间
                        .append(",").append("UserAnswer")//用户答案
                        .append(",").append("ZoneId")//分区ID
                        .append(",").append("HasSync")//是否同步
                        .append(" ) ")
                        .append(" VALUES ")
                        .append(" (?,?,?,?,?,?,? )");
                // Compiled before the transaction and the try block, and closed in the finally
                // block after each row has been executed.
                SQLiteStatement statement = database.compileStatement(builder.toString());
                long written = 0;
                try {
                    database.beginTransaction();
                    for (AnswerBean answerBean : answerBeen) {
                        // The server's answer replaces this question's answers of the mode in every zone.
                        database.delete("TopicAnswer", "QuestionId=? AND SubQuestionId=? AND TopicMode=?", new String[]{
                                answerBean.getQuestionId(), answerBean.getQuestionBId(), String.valueOf(TopicMode.getLocalId())});
                        // The ids arrive as strings. A non-numeric id makes Integer.valueOf throw;
                        // the catch logs it, the transaction rolls back, and the method returns 0.
                        statement.bindLong(1, Integer.valueOf(answerBean.getQuestionId()));//QuestionId
                        statement.bindLong(2, Integer.valueOf(answerBean.getQuestionBId()));//SubQuestionId
                        statement.bindLong(3, TopicMode.getLocalId());//TopicMode
                        statement.bindLong(4, System.currentTimeMillis());//UpdateTime
                        // A missing answer is stored as an empty string, because bindString needs
                        // a value.
                        statement.bindString(5, answerBean.getAnsow() == null ? "" : answerBean.getAnsow());//UserAnswer
                        statement.bindString(6, zoneId); //ZoneID
                        statement.bindString(7, "true");//HasSync
                        statement.execute();
                        Logger.debug(TAG, "updateUserAnswersFromService:" + answerBean.toString());
                    }
                    database.setTransactionSuccessful();
                    // Set only after the loop finishes without error, so a partial batch never
                    // reports rows written.
                    written = answerBeen.size();
                } catch (Exception e) {
                    Logger.error(TAG, e);
                } finally {
                    database.endTransaction();
                    statement.close();
                }

                return written;
            }
        });
        return result;
    }

    /**
     * 替换所有
     */
    public static long saveTopicEntities(Context c, final List<TopicEntity> TopicEntities, final TopicMode topicMode, final boolean hasSync) {
        // Delegates to saveModifiedEntities. The ZoneId column is not written, so inserted rows
        // take the table default.
        return saveModifiedEntities(c, TopicEntities, topicMode, hasSync);
    }


    /**
     * 保存带分区信息的的题目列表
     *
     * @param c            上下文
     * @param TopicEntitys 需要保存的题目信息
     * @param zoneInfo     分区信息
     * @param topicMode    题目模式，{@link TopicMode }
     * @return 写入的行数
     */
    public static long saveTopicEntitiesByZone(Context c, final List<TopicEntity> TopicEntitys, @Nullable ZoneInfo zoneInfo, @NonNull final TopicMode topicMode) {
        // A null ZoneInfo or an empty zone id saves without a zone column; otherwise the zone is
        // written on each row. Both paths store the answers as unsynced.
        return zoneInfo == null || TextUtils.isEmpty((zoneInfo.getZoneId())) ?
                saveModifiedEntities(c, TopicEntitys, topicMode, false) :
                saveTopicEntitiesInZone(c, zoneInfo.getZoneId(), TopicEntitys, topicMode, false);
    }


    /**
     * Description:删除指定模式下的题目信息
     *
     * @param topicMode 不同的模式
     * @return 删除的行数
     */
    @DbOperation
    public static long deleteDoTopicInfoByMode(@NonNull TopicMode topicMode) {
        // Removes every progress row of this mode in all zones. The count returned is whatever
        // deleteByField reports.
        DatabaseHelper databaseHelper = new DatabaseHelper();
        return databaseHelper.deleteByField("DoTopicInfo", "TopicMode", String.valueOf(topicMode.getLocalId()));
    }

    public static HasChapterTopicInfo loadLatestDoTopicInfo(Context c) {
        StringBuilder whereClauseBuilder = new StringBuilder();
        // Picks the newest Exam or Practice snapshot across all zones. Sorting by UpdateTime DESC
        // with LIMIT 1 keeps only the latest row.
        whereClauseBuilder
                //class type must be practice or exam
                .append("TopicMode" + " = " + TopicMode.Exam.getLocalId())
                .append(" OR ")
                .append("TopicMode" + " = " + TopicMode.Practice.getLocalId());
        HasChapterTopicInfo doTopicInfo = null;
        DatabaseHelper databaseHelper = new DatabaseHelper(c);
        String doTopicInfoString = databaseHelper.queryForObject(new DbCallbacks.RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int row) {
                return cursor.getString(0);
            }
        }, "DoTopicInfo", new String[]{"DoTopicInfoBean"},
                whereClauseBuilder.toString(), null, null, null, " UpdateTime DESC", " 1");
        // The stored JSON is parsed only when a row was found; otherwise the method returns null.
        if (doTopicInfoString != null) {
            doTopicInfo = HasChapterTopicInfo.objectFromData(doTopicInfoString);
        }
        return doTopicInfo;
    }


    public static String loadLatestDoTopicJson(Context c, TopicMode topicMode) {
        String result = null;

        DatabaseHelper databaseHelper = new DatabaseHelper();

        // Returns the raw JSON of the newest snapshot for the mode, whatever its zone.
        result = databaseHelper.queryForObject(new DbCallbacks.RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int row) {
                return cursor.getString(0);
            }
        }, "DoTopicInfo", new String[]{"DoTopicInfoBean"},
                "TopicMode" + " =?",
                new String[]{topicMode.getLocalId() + ""}, null, null, " UpdateTime DESC", " 1");

        return result;
    }

    /**
     * 获取用户最新的打题信息的json字串
     *
     * @param c         上下文
     * @param topicMode 题目模式 {@link TopicMode}
     * @param zoneId    分区 ID
     * @return 打题信息的json字串
     */
    public static String loadLatestDoTopicJsonByZone(Context c, TopicMode topicMode, String zoneId) {
        String result = null;

        DatabaseHelper databaseHelper = new DatabaseHelper();

        // Two columns are selected, but the mapper reads only column 0, the JSON text.
        result = databaseHelper.queryForObject(new DbCallbacks.RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int row) {
                return cursor.getString(0);
            }
        }, "DoTopicInfo", new String[]{"DoTopicInfoBean", "ZoneId"},
                "TopicMode" + " =? AND " + "ZoneId" + " =? ",
                new String[]{topicMode.getLocalId() + "", zoneId}, null, null, " UpdateTime DESC", " 1");
        return result;
    }

    private static String loadTestNumberList(Context c, TopicNetRankType testNetRankType) {

        DatabaseHelper databaseHelper = new DatabaseHelper();
        // Reads the ranking id list stored by saveTestNumberList, keyed by InfoTable equal to the
        // rank type's id.
        return databaseHelper.queryForObject(new DbCallbacks.RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int row) {
                return cursor.getString(cursor.getColumnIndex("TestNumberList"));
            }
        }, "TestNetRank", new String[]{"TestNumberList"}, "InfoTable=?", new String[]{testNetRankType.getId() + ""}, null, null, null, null);
    }

    /**
     * 加载错题
     *
     * @param type   {@link com.tellenix.enumerate.GatherTopicSource }
     * @param count  加载题目的数量限制
     * @param zoneId 分区 ID
     * @return 题目列表
     */
    public static List<TopicEntity> loadRedoWrongTopics(int type, int subType, long count, String zoneId) {
        // Question ids come from TopicWrongSetDao for this type and sub-type. The zone is passed
        // on, so only that zone's RedoWrong answers are joined.
        return queryTopicsByIds(
                TopicWrongSetDao.queryQuestionIdsJoined(type, subType),
                TopicMode.RedoWrong, GatherTopicSource.from(type), count, zoneId);
    }

    /**
     * 加载收藏
     *
     * @param count 加载题目的数量限制
     * @return 题目列表
     */
    public static List<TopicEntity> loadFavoriteTopics(Context c, GatherTopicSource gatherTopicSource, long count) {

        // A comma-joined id string built by loadQuestionIds with group_concat.
        String userCollectionQuestionIds = loadQuestionIds(c, "MyFavorite");


        return queryTopicsByIds(userCollectionQuestionIds, TopicMode.ReviewCollection, gatherTopicSource, count, null);
    }


    /**
     * 加载笔记
     *
     * @param count 加载题目的数量限制
     * @return 题目列表
     */
    public static List<TopicEntity> loadNoteTopics(Context c, GatherTopicSource gatherTopicSource, long count) {

        String userNoteQuestionIds = loadQuestionIds(c, "MyNote");
        return queryTopicsByIds(userNoteQuestionIds, TopicMode.LookUpNotes, gatherTopicSource, count, null);
    }

    public static int countJoinedTopics(Context c, String joinTable) {
        // The join table name is concatenated straight into the FROM clause. With an INNER JOIN, a
        // question is counted once for each matching row in the joined table, so duplicate
        // QuestionIds there raise the count.
        joinTable = "DataBaseTest INNER JOIN " + joinTable + " ON DataBaseTest.QuestionId=" + joinTable
                + ".QuestionId";
        DatabaseHelper databaseHelper = new DatabaseHelper(c);
        Integer count = databaseHelper.queryForObject(new DbCallbacks.RowMapper<Integer>() {
            @Override
            public Integer mapRow(Cursor cursor, int rowNum) {
                return cursor.getInt(0);
            }
        }, joinTable, new String[]{" count (*)"},
                null, null, null, null, null, null);
        // A null result becomes 0.
        return NumberUtils.valueOrDefault(count, 0);
    }

    /**
     * 获取用户总排行
     *
     * @Deprecated 该方法废弃
     */
    @Deprecated
    public static List<TopicEntity> loadRankTopics(Context c, TopicNetRankType testNetRankType, long count) {
        // Turns the stored ranking id list into questions shown in ViewRank mode.
        return loadTopicsByIdList(c, loadTestNumberList(c, testNetRankType), TopicMode.ViewRank, count);
    }

    /**
     * 按照分组的id获取TopicEntity
     *
     * @param groupId  分组id
     * @param count    加载题目的数量限制
     * @return 题目列表
     */
    public static List<TopicEntity> loadTopicsForSet(Context c, int groupId, TopicMode TopicMode, long count) {
        List<TopicEntity> result = null;
        // Ids of the group come from DbHelper as a comma-separated string, which queryTopicsByIds
        // filters down to numeric ids.
        String questionIds = DbHelper.queryIdsByGatherSource(c, groupId);
        result = loadTopicsByIdList(c, questionIds, TopicMode, count);

        return result;
    }

    public static List<TopicEntity> loadTopicsByIdList(Context c, String questionIds, TopicMode topicMode, long count) {
        // No source filter and no zone, so answers of this mode from every zone can join.
        return queryTopicsByIds(questionIds, topicMode, null, count, null);
    }

    /**
     * 获取用户自带排序的题目列表
     *
     * @param questionIds questionId以逗号分割的字符串
     * @param count       加载题目的限制数
     * @return 题目列表
     */
    public static List<TopicEntity> loadRankTopicsByIds(String questionIds, long count) {
        // A null context is fine here, because queryTopicsByIds does not take one.
        return loadTopicsByIdList(null, questionIds, TopicMode.ViewRank, count);
    }

    /**
     * Description:从指定的表中统计问题id., e.g . 计算出用户MyFavorite 表中的问题ID
     *
     * @param table 表名
     * @return "1,3,5,7,9,11,14,...,"
     */
    private static String loadQuestionIds(Context c, String table) {
        DatabaseHelper databaseHelper = new DatabaseHelper(c);
        // group_concat joins every QuestionId of the table into one string such as "1,3,5", in no
        // guaranteed order. Over an empty table the aggregate yields NULL.
        return databaseHelper.queryForObject(new DbCallbacks.RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int row) {
                return cursor.getString(0);
            }
        }, table, new String[]{"group_concat(QuestionId)"}, null,
                null, null, null, null, null);
    }


    /**
     * @param questionIds 以逗号分割的id字串
     * @param topicMode   topicMode
     * @param location    位置
     * @param count       数量
     * @param zoneId      指定了分区，需要加上此字段
     * @return 题目列表
     */
    public static List<TopicEntity> queryTopicsByIds(String questionIds, TopicMode topicMode,
                                                     GatherTopicSource location,
                                                     long count, @Nullable String zoneId) {
        // Join condition for answers. The question ids must match; IFNULL turns a null
        // DataBaseTest sub-question id into 0, so such a question can match an answer row stored
        // with SubQuestionId 0. Only answers of this mode join. For example, question 12 with a
        // null sub-question id in Practice mode joins the TopicAnswer row (12, 0, Practice local
        // id).
        String subCondition = "DataBaseTest" + "." + "QuestionId" + "=" + "TopicAnswer" + "." + "QuestionId" + " AND  IFNULL ("
                + "DataBaseTest" + "." + "SubQuestionId"
                + ",0)=" + "TopicAnswer" + "." + "SubQuestionId" + " AND TopicMode = " + topicMode.getLocalId();

        if (!TextUtils.isEmpty(zoneId)) {
            // The zone is escaped and quoted because it is concatenated into the SQL. Without a
            // zone, answers of the mode from every zone match, and a question can then appear once
            // per matching answer row.
            subCondition += " AND ZoneId = " + DatabaseUtils.sqlEscapeString(zoneId);
        }

        // The LEFT JOINs keep every requested question even when it has no answer, favorite, note
        // or wrong-set row; those columns are then null. Wrong-set columns get a TopicWrongSet_
        // prefix so they do not clash with DataBaseTest columns of the same name.
        // MyFavorite.QuestionId is exposed as MyFavorite, which is non-null only for favorited
        // questions.
        String sql = " SELECT DataBaseTest.* ,TopicAnswer.UserAnswer , "
                + "MyNote" + ".MyNote , " + "MyFavorite" + ".QuestionId AS MyFavorite , "
                + "TopicWrongSet" + ".TopicSessionId AS TopicWrongSet_TopicSessionId , "
                + "TopicWrongSet" + ".status_queue AS TopicWrongSet_status_queue , "
                + "TopicWrongSet" + ".CreateTime AS TopicWrongSet_CreateTime , "
                + "TopicWrongSet" + ".Deleted AS TopicWrongSet_Deleted , "
                + "TopicWrongSet" + ".HasSync AS TopicWrongSet_HasSync"
                + " FROM DataBaseTest"
                + " LEFT JOIN " + "TopicAnswer" + " ON " + subCondition
                + " LEFT JOIN " + "MyFavorite" + " ON " + "DataBaseTest" + "." + "QuestionId" + "="
                + "MyFavorite" + "." + "QuestionId"
                + " LEFT JOIN " + "MyNote" + " ON " + "DataBaseTest" + "." + "QuestionId" + "="
                + "MyNote" + "." + "QuestionId"
                + " LEFT JOIN " + "TopicWrongSet" + " ON " + "DataBaseTest" + "." + "QuestionId" + " = "
                + "TopicWrongSet" + "." + "QuestionId"
                + " WHERE "
                + "DataBaseTest" + "." + "QuestionId" + " IN  ( " + joinNumericIds(questionIds) + " )";
        // A null source or GatherTopicSource.All applies no MainTestItem filter.
        if (location != null && location != GatherTopicSource.All)//不为所有题目
        {
            sql += " AND DataBaseTest.MainTestItem = " + location.getId();
        }
        sql += " ORDER BY " + ORDER_BY_CLAUSE;

        DatabaseHelper databaseHelper = new DatabaseHelper();
        // The count limit is handed to TopicEntityRowMapper rather than to the SQL text.
        return databaseHelper.queryForList(new TopicEntityRowMapper(count), sql, null);

    }

    /**
     * 将以逗号分割的id字串整理为只包含数字id的列表
     */
    private static String joinNumericIds(String ids) {
        // Rebuilds a comma-separated list from its integer parts only. For example, " 1,
        // 2,abc,-3," becomes "1,2,-3". Null or all-invalid input gives an empty string, and the IN
        // clause is then empty.
        StringBuilder builder = new StringBuilder();
        if (ids != null) {
            for (String id : ids.split(",")) {
                String trimmed = id.trim();
                // An optional minus sign followed by digits. Blank pieces from doubled or trailing
                // commas, and anything else, are dropped, so only integers reach the SQL text.
                if (trimmed.matches("-?\\d+")) {
                    if (builder.length() > 0) {
                        builder.append(',');
                    }
                    builder.append(trimmed);
                }
            }
        }
        return builder.toString();
    }

    /**
     * 保存用户排行的数据
     *
     * @return 是否保存
     */
    public static boolean saveTestNumberList(Context c, int infoTable, String testNumberList) {
        boolean result = true;
        // Lists that are empty or shorter than 10 characters are not stored, and the method
        // returns false.
        if (!TextUtils.isEmpty(testNumberList) && testNumberList.length() >= 10) {
            // Strips at most one trailing and one leading comma. For example, ",1,2,3,4,5," (11
            // characters) becomes "1,2,3,4,5", and AllTestNum is set to 5.
            if (testNumberList.endsWith(",")) {
                testNumberList = testNumberList.substring(0, testNumberList.length() - 1);
            }
            if (testNumberList.startsWith(",")) {
                testNumberList = testNumberList.substring(1);
            }

            final ContentValues values = new ContentValues();
            String[] strs = testNumberList.split(",");
            values.put(ColumnNames.INFO_TABLE, infoTable);
            values.put("TestNumberList", testNumberList);
            values.put("AllTestNum", strs.length);

            DatabaseHelper databaseHelper = new DatabaseHelper(c.getApplicationContext());
            databaseHelper.writeDb(new DbCallbacks.DbWriteAction() {
                @Override
                public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                    // Replaces any existing row that conflicts on a unique key of TestNetRank.
                    return  db.insertWithOnConflict("TestNetRank", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            });
        } else {
            result = false;
        }

        // true means the write was attempted. The row id from writeDb is not checked.
        return result;
    }

    /**
     * 保存当个题目
     *
     * @return 是否保存
     */
    public static boolean saveSingleAnswer(final TopicEntity entity, @NonNull final TopicMode topicMode, @Nullable final String zoneId) {
        // Saves one answer as unsynced. An empty zone id is stored as "0".
        DatabaseHelper databaseHelper = new DatabaseHelper();
        long result = databaseHelper.writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                ContentValues values = new ContentValues();
                values.put("QuestionId", entity.getQuestionId());
                values.put("SubQuestionId", entity.getSubQuestionId());
                values.put("TopicMode", topicMode.getLocalId());
                values.put("UpdateTime", System.currentTimeMillis());
                values.put("UserAnswer", entity.getUserAnswer());
                values.put("HasSync", "false");
                values.put("ZoneId", TextUtils.isEmpty(zoneId) ? "0" : zoneId);
                // replace returns the new row id, or -1 on failure, so the result > 0 check below
                // tells whether the row was written.
                return db.replace("TopicAnswer", null, values);
            }
        });
        return result > 0;
    }


    /**
     * Description:save the DoTopicInfo of the given mode, replacing an existing row.
     */
    public static boolean saveDoTopicInfo(DoTopicInfo doTopicInfo, TopicMode TopicMode) {
        boolean result = false;
        final ContentValues values = new ContentValues();
        values.put("UpdateTime", System.currentTimeMillis());
        // An empty zone id is stored as 0 so the row still has a zone value.
        if (!TextUtils.isEmpty(doTopicInfo.getZoneId())) {
            values.put("ZoneId", doTopicInfo.getZoneId());
        } else {
            values.put("ZoneId", 0);
        }
        values.put("TopicMode", TopicMode.getLocalId());
        values.put("DoTopicInfoBean", doTopicInfo.toJson());

        DatabaseHelper databaseHelper = new DatabaseHelper();
        long row = databaseHelper.writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                return db.insertWithOnConflict("DoTopicInfo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        });
        // insertWithOnConflict returns -1 on failure, so a positive row id means the snapshot was
        // stored.
        if (row > 0) {
            result = true;
        }
        return result;
    }

    /**
     * 先清理所有，
     *
     * @return 写入的行数
     */
    public static long clearAndSaveTopicEntities(Context c, final List<TopicEntity> modifiedEntities, TopicMode TopicMode, boolean hasSync) {
        // Clears the answers of the given entities for a mode. The rows are written through
        // saveModifiedEntities, so their ZoneId is not set.
        long row = 0;
        if (ListUtils.isEmpty(modifiedEntities)) {
            return row;
        }

        // Blanking the answer also sets the modify flag, so saveModifiedEntities writes every
        // entity. The caller's objects are changed in place.
        for (int i = 0; i < modifiedEntities.size(); i++) {
            modifiedEntities.get(i).setUserAnswerAndMarkModify("");
        }
        row = saveModifiedEntities(c, modifiedEntities, TopicMode, hasSync);
        return row;
    }

    /**
     * 重新开始: 清空这些题目在该模式下(所有分区)的答案, hasSync 为服务器是否已清除
     *
     * @return 清空的行数
     */
    public static long resetSchedule(Context c, final List<TopicEntity> topicEntities, final TopicMode topicMode, final boolean hasSync) {
        // An empty list returns 0 without touching the database.
        if (ListUtils.isEmpty(topicEntities)) {
            return 0;
        }
        // The in-memory entities are blanked as well, so callers see the reset.
        for (TopicEntity entity : topicEntities) {
            entity.setUserAnswerAndMarkModify("");
        }
        return new DatabaseHelper(c).writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase database) {
                long rows = 0;
                // Unlike the batch saves, there is no catch here: an exception rolls back in the
                // finally block and then propagates to the caller.
                database.beginTransaction();
                try {
                    for (TopicEntity entity : topicEntities) {
                        ContentValues values = new ContentValues();
                        values.put("UserAnswer", "");
                        values.put("UpdateTime", System.currentTimeMillis());
                        values.put("HasSync", hasSync + "");
                        // The update changes existing rows only and never creates one. It matches
                        // rows in all zones, so one entity with rows in zones "0" and "5" adds 2
                        // to the count, and an entity with no stored answer adds 0.
                        rows += database.update("TopicAnswer", values, "QuestionId=? AND SubQuestionId=? AND TopicMode=?",
                                new String[]{String.valueOf(entity.getQuestionId()), String.valueOf(entity.getSubQuestionId()),
                                        String.valueOf(topicMode.getLocalId())});
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return rows;
            }
        });
    }

    /**
     * Same batch write as saveTopicEntitiesInZone, but the ZoneId column is left out, so it takes
     * its default on insert. Only modified entities are written, and the count is the number of
     * rows bound, or 0 when the batch is rolled back.
     */
    private static long saveModifiedEntities(Context c, final List<TopicEntity> TopicEntities, final TopicMode TopicMode, final boolean hasSync) {
        long lines = 0;
        if (ListUtils.isEmpty(TopicEntities)) {
            return lines;
        }

        DatabaseHelper db = new DatabaseHelper();

        lines = db.writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase database) {
                long shouldInsertLines = 0;
                StringBuilder builder = new StringBuilder();
                builder.append("INSERT OR REPLACE INTO ")
                        .append("TopicAnswer")
                        .append(" ( ")
                        .append("QuestionId")//问题ID
                        .append(",").append("SubQuestionId")//子问题ID
                        .append(",").append("TopicMode")//问题模式
                        .append(",").append("UpdateTime")//更新i时间
                        .append(",").append("UserAnswer")//用户答案
                        .append(",").append("HasSync")//是否同步
                        .append(" ) ")
                        .append(" VALUES ")
                        .append(" (?,?,?,?,?,? )");
                // Starts as null so the finally block closes the statement only if compiling
                // succeeded.
                SQLiteStatement statement = null;
                try {
                    database.beginTransaction();
                    statement = database.compileStatement(builder.toString());
                    for (TopicEntity entity : TopicEntities) {

                        // Unmodified entities are skipped and not counted.
                        // clearAndSaveTopicEntities sets the flag on every entity before calling
                        // this method.
                        if (entity.isHasModify()) {
                            statement.bindLong(1, entity.getQuestionId());//QuestionId
                            statement.bindLong(2, entity.getSubQuestionId());//SubQuestionId
                            statement.bindLong(3, TopicMode.getLocalId());//TopicMode
                            statement.bindLong(4, System.currentTimeMillis());//UpdateTime
                            statement.bindString(5, entity.getUserAnswer());//UserAnswer
                            // Stored as the text "true" or "false".
                            statement.bindString(6, hasSync + "");//HasSync
                            shouldInsertLines++;
                            statement.execute();
                        }
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.error(TAG, e);
                    // The batch is rolled back in the finally block, so 0 reflects that nothing
                    // was kept.
                    shouldInsertLines = 0;
                } finally {
                    database.endTransaction();
                    if (statement != null) {
                        statement.close();
                    }
                }
                return shouldInsertLines;
            }
        });
        Logger.debug("baseSaveAnswer", "lines:" + lines);
        return lines;
    }

    /**
     * 获取指定分区下最新的练习或考试打题信息
     *
     * @param c  上下文
     * @param id 分区 ID
     * @return 打题信息，没有时为 null
     */
    public static HasChapterTopicInfo loadDoTopicInfoByZone(Context c, String id) {
        HasChapterTopicInfo doTopicInfo = null;
        DatabaseHelper databaseHelper = new DatabaseHelper(c);

        StringBuilder whereClauseBuilder = new StringBuilder();
        // The parentheses make the zone condition apply to both modes. Without them, Practice rows
        // from any zone would match.
        whereClauseBuilder.append("ZoneId" + " = ?  AND ")
                //class type must be practice or exam
                .append("(")
                .append("TopicMode" + " = " + TopicMode.Exam.getLocalId())
                .append(" OR ")
                .append("TopicMode" + " = " + TopicMode.Practice.getLocalId())
                .append(" )")
        ;

        String doTopicInfoString = databaseHelper.queryForObject(new DbCallbacks.RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int row) {
                return cursor.getString(0);
            }
        }, "DoTopicInfo", new String[]{"DoTopicInfoBean"},
                whereClauseBuilder.toString(),
                new String[]{id}, null, null, " UpdateTime DESC", " 1");
        if (doTopicInfoString != null) {
            doTopicInfo = HasChapterTopicInfo.objectFromData(doTopicInfoString);
        }
        return doTopicInfo;
    }

    public static List<AnswerBean> loadUnsyncedAnswers(Context c) {
        List<AnswerBean> items = null;

        // Builds upload records. kstype carries the mode's local id as a string, and the ids are
        // read as text.
        final DbCallbacks.RowMapper<AnswerBean> callback = new DbCallbacks.RowMapper<AnswerBean>() {
            @Override
            public AnswerBean mapRow(Cursor cursor, int row) {
                AnswerBean answer = new AnswerBean();
                answer.setQuestionId(cursor.getString(cursor.getColumnIndex("QuestionId")));
                answer.setQuestionBId(cursor.getString(cursor.getColumnIndex("SubQuestionId")));
                answer.setAnsow(cursor.getString(cursor.getColumnIndex("UserAnswer")));
                answer.setUpdateTime(cursor.getLong(cursor.getColumnIndex("UpdateTime")));
                answer.setKstype(cursor.getInt(cursor.getColumnIndex("TopicMode")) + "");
                return answer;
            }
        };
        // Selects unsynced rows whose mode id is not above Exam's local id. Rows of other modes
        // are never returned here.
        String sql = " SELECT TopicAnswer.*  FROM TopicAnswer" + " WHERE TopicAnswer.HasSync = 'false' AND " + "TopicMode"
                + " <= " + TopicMode.Exam.getLocalId();
        DatabaseHelper databaseHelper = new DatabaseHelper(c);
        items = databaseHelper.queryForList(callback, sql, null);
        return items;
    }

    public static long markAllSynced(Context c) {
        DatabaseHelper databaseHelper = new DatabaseHelper(c);
        return databaseHelper.writeDb(new DbCallbacks.DbWriteAction() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                // Marks every row synced in all zones and modes, including rows that
                // loadUnsyncedAnswers did not return. The callback always returns 0, whatever the
                // number of rows changed.
                db.execSQL("UPDATE " + "TopicAnswer" + " SET HasSync = 'true'");
                return 0;
            }
        });
    }


    /**
     * 加载错题本题目的方法
     *
     * @param gatherTopicSource {@link com.tellenix.enumerate.GatherTopicSource }
     * @param count             加载题目的数量限制
     * @return 题目列表
     */
    @Deprecated
    public static List<TopicEntity> loadWrongTopics(Context c, GatherTopicSource gatherTopicSource, long count) {
        // Wrong-answer ids are read directly from TopicWrongSet with group_concat, with no zone
        // filter.
        String wrongQuestionIds = loadQuestionIds(c, "TopicWrongSet");
        return queryTopicsByIds(wrongQuestionIds, TopicMode.RedoWrong, gatherTopicSource, count, null);
    }

    /**
     * 获取用户打题信息
     */
    public static List<DoTopicInfo> loadDoTopicInfos(Context c, TopicMode topicMode) {
        // 如果topicMode为空,直接查询所有数据
        String whereClause = topicMode == null ? null : "TopicMode" + "=" + topicMode.getLocalId();
        // Column 0 is the stored JSON; its timestamp is taken from the row's UpdateTime.
        final DbCallbacks.RowMapper<DoTopicInfo> callback = new DbCallbacks.RowMapper<DoTopicInfo>() {
            @Override
            public DoTopicInfo mapRow(Cursor cursor, int row) {
                // Column 1 is UpdateTime, read with getLong.
                return DoTopicInfo.objectFromData(cursor.getString(0)).setTimeStamp(cursor.getLong(1));
            }
        };
        DatabaseHelper databaseHelper = new DatabaseHelper(c);
        // No ORDER BY is given, so the rows come back in whatever order SQLite returns them.
        return databaseHelper.queryForList(
                callback, "DoTopicInfo", new String[]{"DoTopicInfoBean", "UpdateTime"},
                whereClause, null, null, null, null, null);
    }

}
