/*
 * Turns one cursor row, in which question columns are joined with TopicWrongSet columns carrying a
 * TopicWrongSet_ prefix, into a TopicEntity. Plain fields are copied, and the sub-question
 * position and count are parsed from PreTestSubject. A parser chosen by TopicType from a static
 * registry is then bound to the row to supply the options, type label, UI type and any
 * right-answer override. A TopicWrongBean is attached only when the row has a wrong-set status,
 * and any exception makes the row map to null.
 */
package com.tellenix.topicmapper;

import android.database.Cursor;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.db.TopicWrongBean;
import com.tellenix.db.DbCallbacks.RowMapper;
import com.tellenix.db.DbHelper;
import com.tellenix.enumerate.TopicType;
import com.tellenix.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class TopicEntityRowMapper implements RowMapper<TopicEntity> {

    public static final String mapperTag = "TopicEntityRowMapper";
    /**
     * This id goes into each TopicWrongBean alongside the row's own TopicWrongSet_TopicSessionId.
     */
    private final long sessionId;

    /**
     * One parser per TopicType is shared by every mapper instance. Each parser holds the cursor
     * and cached UI type of the row bound last, so bindCursor must run before loadOptions,
     * getUiType or getRightAnswerOverride for each row.
     */
    private static final Map<TopicType, BaseTopicParser> parsers = new HashMap<>();

    static {
        parsers.put(TopicType.SingleChoice, new SingleChoiceParser());
        parsers.put(TopicType.Cooperate, new CooperateParser());
        parsers.put(TopicType.MultipleChoices, new MultipleChoiceParser());
        parsers.put(TopicType.TrueOrFalse, new TrueOrFalseParser());
        parsers.put(TopicType.Analysis, new AnalysisParser());
        parsers.put(TopicType.A3A4, new A3A4Parser());
        parsers.put(TopicType.Mix, new CaseAnalysisParser());
        parsers.put(TopicType.MaterialAnalysis, new MaterialAnalysisParser());
        // Class initialization fails if any TopicType lacks a parser, so a new enum value needs an
        // entry here. A repeated key also fails the check, because put replaces the entry and
        // leaves the map one short.
        if (parsers.size() != TopicType.values().length) {
            throw new RuntimeException("这个地方没有注册完全部的题型解析器");
        }
    }

    private static int parseSubQuestionCount(String PreTestSubject, int sunQuestionId) {
        // Returns 0 for a missing subject or a SubQuestionId of 0. Otherwise it reads what follows
        // the last "/": "【3/5】" becomes "【3/5" and yields 5. With no "/", the whole string is
        // tested, so "【3" gives 0. A number too big for an int makes parseInt throw, and
        // parseTopicEntity turns that into a null row.
        if (PreTestSubject == null || PreTestSubject.isEmpty() || sunQuestionId == 0) {
            return 0;
        }
        String s = PreTestSubject.trim().replace("】", "").replace(" ", "");
        String number = s.substring(s.lastIndexOf("/") + 1, s.length());
        if (StringUtils.isNumeric(number)) {
            return Integer.parseInt(number);
        }
        return 0;
    }

    /**
     * Reads the number between "【" and the last "/", e.g. "3" from "【3/5" and "12" from "【12/15".
     */
    private static int parseSubQuestionIndex(String PreTestSubject, int sunQuestionId) {
        if (PreTestSubject == null || PreTestSubject.isEmpty() || sunQuestionId == 0) {
            return 0;
        }
        String s = PreTestSubject.trim().replace("】", "").replace(" ", "");
        int indexS = s.lastIndexOf("/");
        // A "/" at position 0, or none at all, yields 0. With no "【" before the slash, lastIndexOf
        // gives -1 and the number is read from the start, so "3/5" still yields 3.
        if (indexS > 0) {
            String number = s.substring(s.lastIndexOf("【", indexS) + 1, indexS);
            if (StringUtils.isNumeric(number)) {
                return Integer.parseInt(number);
            }
        }
        return 0;
    }

    private static String normalizeText(String input) {
        return DbHelper.normalize(input);
    }

    private interface TopicParser {
        void bindCursor(int row, int totalRow, Cursor cursor);

        @TopicEntity.TopicUiTypeDef
        int getUiType();

        @NonNull
        List<String> loadOptions(Cursor cursor);

        @Nullable
        String getRightAnswerOverride();

        @NonNull
        String getTopicTypeDesc();
    }

    private static boolean isEmptyAnswer(String answer) {
        // ".none" and "A.none" (six characters) count as empty, while "AB.none" (seven characters)
        // is kept as an option.
        return TextUtils.isEmpty(answer) || TextUtils.equals(answer, "none") ||
                TextUtils.equals(answer, "null") || (answer.endsWith(".none") && answer.length() < 7);
    }

    // 答案超过一个字符时按多选题界面展示
    private static int hasMultipleAnswers(Cursor cursor) {
        String correctAnswer = cursor.getString(cursor.getColumnIndex("QuestionAnswer"));
        // StringUtils.length treats null as 0, so a missing answer gives 0 and "AB" gives 1. The
        // result is used directly as a UI type, single or multiple choice.
        return StringUtils.length(correctAnswer) > 1 ? 1 : 0;
    }

    static abstract class BaseTopicParser implements TopicParser {
        private Cursor currentCursor;
        /**
         * The value -1 marks a UI type not yet resolved for the bound row.
         */
        private int uiType = -1;

        /**
         * This fixed-size list is returned for UI type 3, and parseTopicEntity copies it with
         * addAll rather than altering it.
         */
        private static final List<String> judgementOptions = Arrays.asList(" 对", " 错");
        public static final String analysisLabel = "见解析";

        @Override
        @CallSuper
        public void bindCursor(int rowIndex, int totalRowCount, Cursor cursor) {
            this.currentCursor = cursor;
            // Clears the cache and resolves at once, so that resolveUiType reads this row and not
            // the one bound before.
            this.uiType = -1;
            getUiType();
        }

        protected Cursor getCursor() {
            return currentCursor;
        }

        @NonNull
        @Override
        public List<String> loadOptions(final Cursor cursor) {
            // UI type 3 returns the two judgement options, type 2 returns an empty list, and any
            // other type reads the answer columns.
            switch (getUiType()) {
                case 3:
                    return judgementOptions;
                case 2:
                    return new ArrayList<>();
                default:
                    return loadAnswerOptions(cursor);
            }
        }

        @NonNull
        private List<String> loadAnswerOptions(Cursor cursor) {
            List<String> options = new ArrayList<>();
            String option_b = cursor.getString(cursor.getColumnIndex("AnswerB"));
            // With AnswerB empty, AnswerA is split on "@", so "x@y@z" gives three options, and
            // these pieces skip the isEmptyAnswer check. Otherwise columns A to E are read in
            // order and empty ones are dropped, so answers filled in A to C give three options.
            if (TextUtils.isEmpty(option_b)) {
                //有一些特殊的试题，答案全部放在AnswerA一起
                String option = normalizeText(cursor.getString(cursor.getColumnIndex("AnswerA")));
                if (!TextUtils.isEmpty(option)) {
                    Collections.addAll(options, option.split("@"));
                }
                return options;
            }
            addOption(options, cursor, "AnswerA");
            addOption(options, cursor, "AnswerB");
            addOption(options, cursor, "AnswerC");
            addOption(options, cursor, "AnswerD");
            addOption(options, cursor, "AnswerE");
            return options;
        }

        private void addOption(List<String> options, Cursor cursor, String columnName) {
            String option = normalizeText(cursor.getString(cursor.getColumnIndex(columnName)));
            if (!isEmptyAnswer(option)) {
                options.add(option);
            }
        }

        @TopicEntity.TopicUiTypeDef
        protected abstract int resolveUiType(Cursor cursor);

        @TopicEntity.TopicUiTypeDef
        @Override
        public int getUiType() {
            // Resolved once per bound row and then cached; this depends on bindCursor having set
            // the cursor.
            if (uiType == -1) {
                uiType = resolveUiType(getCursor());
            }
            return uiType;
        }

        @Nullable
        @Override
        public String getRightAnswerOverride() {
            // Only UI type 2 overrides, with analysisLabel; every other type keeps the database
            // answer.
            switch (getUiType()) {
                case 2:
                    return analysisLabel;
                default:
                    return null;
            }
        }

    }

    static class SingleChoiceParser extends BaseTopicParser {
        @Override
        @TopicEntity.TopicUiTypeDef
        protected int resolveUiType(Cursor cursor) {
            return 0;
        }

        @NonNull
        @Override
        public String getTopicTypeDesc() {
            return "最佳选择题";
        }
    }

    private static class MultipleChoiceParser extends BaseTopicParser {
        @Override
        @TopicEntity.TopicUiTypeDef
        protected int resolveUiType(Cursor cursor) {
            return 1;
        }

        @NonNull
        @Override
        public String getTopicTypeDesc() {
            return "多项选择题";
        }
    }

    private static class TrueOrFalseParser extends BaseTopicParser {
        @Override
        @TopicEntity.TopicUiTypeDef
        protected int resolveUiType(Cursor cursor) {
            return 3;
        }

        @NonNull
        @Override
        public String getTopicTypeDesc() {
            return "判断题";
        }
    }

    private static class AnalysisParser extends BaseTopicParser {
        @Override
        @TopicEntity.TopicUiTypeDef
        protected int resolveUiType(Cursor cursor) {
            return 2;
        }

        @NonNull
        @Override
        public String getTopicTypeDesc() {
            return "分析题";
        }
    }

    private static class CooperateParser extends BaseTopicParser {
        @Override
        @TopicEntity.TopicUiTypeDef
        public int resolveUiType(Cursor cursor) {
            // An answer longer than one character selects the multiple-choice UI type, otherwise
            // single choice.
            return hasMultipleAnswers(cursor);
        }

        @NonNull
        @Override
        public String getTopicTypeDesc() {
            return "配伍选择题";
        }
    }

    private static class A3A4Parser extends BaseTopicParser {
        @Override
        @TopicEntity.TopicUiTypeDef
        public int resolveUiType(Cursor cursor) {
            // Same rule as CooperateParser: the stored answer's length picks single or multiple
            // choice.
            return hasMultipleAnswers(cursor);
        }

        @NonNull
        @Override
        public String getTopicTypeDesc() {
            return "A3/A4型题";
        }
    }

    private static class CaseAnalysisParser extends BaseTopicParser {
        @Override
        @TopicEntity.TopicUiTypeDef
        public int resolveUiType(Cursor cursor) {
            // Always the multiple-choice UI type, whatever the stored answer.
            return 1;
        }

        @NonNull
        @Override
        public String getTopicTypeDesc() {
            return "案例分析题";
        }
    }

    private static class MaterialAnalysisParser extends BaseTopicParser {
        @Override
        @TopicEntity.TopicUiTypeDef
        public int resolveUiType(Cursor cursor) {
            // 根据题目的小标题决定界面类型
            String TestSubject = normalizeText(cursor.getString(cursor.getColumnIndex("TestSubject")));
            // subTitle is the text up to and including the first ")". With no ")" it is empty, so
            // neither keyword matches and the answer length decides. A subtitle holding both kinds
            // of keyword gets type 2, because that check runs first.
            String subTitle = TestSubject.substring(0, TestSubject.indexOf(")") + 1);
            if (subTitle.contains("简答") || subTitle.contains("分析")) {
                return 2;
            } else if (subTitle.contains("判断")) {
                return 3;
            }
            return hasMultipleAnswers(cursor);
        }

        @NonNull
        @Override
        public String getTopicTypeDesc() {
            return "分析题";
        }
    }

    public TopicEntityRowMapper(long sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public TopicEntity mapRow(Cursor cursor, int rowNum) {
        return parseTopicEntity(cursor, rowNum);
    }

    public TopicEntity parseTopicEntity(Cursor cursor, int row) {
        TopicEntity topicEntity = null;

        try {
            // Column names must match what the query produces, including the TopicWrongSet_
            // prefixed columns read below.
            final int QuestionId = cursor.getInt(cursor.getColumnIndex("QuestionId"));
            final int SubQuestionId = cursor.getInt(cursor.getColumnIndex("SubQuestionId"));
            final int ChapterId = cursor.getInt(cursor.getColumnIndex("ChartperId"));
            final String QuestionType = cursor.getString(cursor.getColumnIndex("QuestionType"));
            final int MainTestItem = cursor.getInt(cursor.getColumnIndex("MainTestItem"));
            final String PreTestSubject = cursor.getString(cursor.getColumnIndex("PreTestSubject"));
            final int allSubQuestionCount = parseSubQuestionCount(PreTestSubject, SubQuestionId);
            final int currentIndex = parseSubQuestionIndex(PreTestSubject, SubQuestionId);
            final String testSubject = normalizeText(cursor.getString(cursor.getColumnIndex("TestSubject")));
            final String commonSubject = normalizeText(cursor.getString(cursor.getColumnIndex("CommonTestSubject")));

            final String analysis = normalizeText(cursor.getString(cursor.getColumnIndex("Analysis")));
            final String dbRightAnswer = cursor.getString(cursor.getColumnIndex("QuestionAnswer"));
            final String userAnswer = cursor.getString(cursor.getColumnIndex("UserAnswer"));
            final String myNote = cursor.getString(cursor.getColumnIndex("MyNote"));
            final int MyFavorite = cursor.getInt(cursor.getColumnIndex("MyFavorite"));

            final long TopicWrongSet_SessionId = cursor.getLong(cursor.getColumnIndex("TopicWrongSet_TopicSessionId"));
            final String TopicWrongSet_status = cursor.getString(cursor.getColumnIndex("TopicWrongSet_status_queue"));
            final long TopicWrongSet_CreateTime = cursor.getLong(cursor.getColumnIndex("TopicWrongSet_CreateTime"));
            final int TopicWrongSet_Deleted = cursor.getInt(cursor.getColumnIndex("TopicWrongSet_Deleted"));
            int TopicWrongSet_HasSync = cursor.getInt(cursor.getColumnIndex("TopicWrongSet_HasSync"));

            TopicType topicType = TopicType.convert2TopicType(QuestionType);
            // Adding 1 to row gives a one-based position, so the first cursor row is numbered 1.
            topicEntity = new TopicEntity(row + 1, QuestionId, SubQuestionId, topicType);
            topicEntity.setChapterId(ChapterId);

            topicEntity.setSubQuestionIndex(currentIndex);
            topicEntity.setMainTestItem(MainTestItem);
            topicEntity.setSubQuestionCount(allSubQuestionCount);
            topicEntity.setCommonSubject(commonSubject);
            topicEntity.setTestSubject(testSubject);
            // The database answer is set first and is replaced below only when the parser returns
            // a non-empty override.
            topicEntity.setRightAnswer(dbRightAnswer);
            topicEntity.setAnalysis(analysis);
            topicEntity.setUserAnswer(userAnswer);
            topicEntity.setMyNote(myNote);
            topicEntity.setMyFavorite(MyFavorite != 0);

            BaseTopicParser parser = parsers.get(topicType);
            // Binding must come first, because the parser's UI type, options and override all read
            // the row bound here.
            parser.bindCursor(SubQuestionId, allSubQuestionCount, cursor);//描述+option
            topicEntity.getOptions().addAll(parser.loadOptions(cursor));
            topicEntity.setTopicTypeDesc(parser.getTopicTypeDesc());
            topicEntity.setUiType(parser.getUiType()); // 重要！首先把不同的题型映射为界面解析的类型，永远不要在解析界面上去区别题型，转而只去考虑getUiType()可能的返回值
            String RightAnswerOverride = parser.getRightAnswerOverride();
            if (!StringUtils.isEmpty(RightAnswerOverride)) {
                topicEntity.setRightAnswer(RightAnswerOverride);
            }

            if (!TextUtils.isEmpty(TopicWrongSet_status)) {//这个地方有表达式数据库的情况，不能直接转成Integer
                // The status string is stored as it is, together with both session ids and the
                // row's sync and delete flags.
                TopicWrongBean wrongBean = new TopicWrongBean(QuestionId, MainTestItem, TopicWrongSet_SessionId, sessionId,
                        TopicWrongSet_status, TopicWrongSet_CreateTime, TopicWrongSet_HasSync, TopicWrongSet_Deleted);
                topicEntity.setTopicWrongInfo(wrongBean);
            }
        } catch (Exception ex) {
            // Any failure while reading or parsing is logged, and the row maps to null instead of
            // throwing.
            Logger.error(mapperTag, ex);
            topicEntity = null;
        }

        return topicEntity;
    }

}
