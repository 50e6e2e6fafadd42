/*
 * One question as shown to the user. The constructor fixes its identity: index, question and
 * sub-question ids, and original type. Everything else is mutable state for display, the user's
 * answer, the note, the favourite flag and the wrong-record info. Answers are strings of option
 * letters with option 0 as 'A'; addUserAnswer and removeUserAnswer edit that string and set
 * hasModify, while setUserAnswer changes it without setting the flag. isAnswerCorrect sorts both
 * answers before comparing, so letter order never matters.
 */
package com.tellenix.bean;

import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.tellenix.bean.db.TopicWrongBean;
import com.tellenix.enumerate.TopicType;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一道题目（题库中的一行加上用户的答案、笔记、收藏、错题信息）
 */
public class TopicEntity implements Serializable {

    /**
     * UI layout codes, restricted by TopicUiTypeDef on getUiType and setUiType; isEnableJudgeType
     * excludes only UI_ANALYSIS from judging.
     */
    public static final int UI_SINGLE_CHOICE = 0;
    public static final int UI_MULTIPLE_CHOICE = 1;
    public static final int UI_ANALYSIS = 2;
    public static final int UI_TRUE_OR_FALSE = 3;

    /**
     * Source retention: lint checks the annotated values, and nothing of it remains at run time.
     */
    @IntDef({UI_SINGLE_CHOICE, UI_MULTIPLE_CHOICE, UI_ANALYSIS, UI_TRUE_OR_FALSE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TopicUiTypeDef {
    }

    private final int index;
    private final int questionId;
    private final int subQuestionId;
    /**
     * The type given at construction; uiType is set separately and can differ from it.
     */
    private final TopicType originalTopicType;
    private int chapterId;
    private int subQuestionIndex;
    private int subQuestionCount;
    private int mainTestItem;
    private String commonSubject;
    private String testSubject;
    private String rightAnswer;
    private String analysis;
    private String userAnswer;
    private String myNote;
    private boolean myFavorite;
    private String topicTypeDesc;
    /**
     * 0, which is UI_SINGLE_CHOICE, until setUiType is called.
     */
    private int uiType;
    private boolean showAnswer;
    /**
     * Set only through setUserAnswerAndMarkModify, which add and remove also use, and never
     * cleared in this class.
     */
    private boolean hasModify;
    /**
     * Final and created empty; callers fill it through the list that getOptions returns.
     */
    private final List<String> options = new ArrayList<>();
    private TopicWrongBean topicWrongInfo;

    /**
     * @param index 从1开始的序号
     */
    public TopicEntity(int index, int questionId, int subQuestionId, TopicType topicType) {
        this.index = index;
        this.questionId = questionId;
        this.subQuestionId = subQuestionId;
        this.originalTopicType = topicType;
    }

    public boolean userHasAnswer() {
        // Null and "" both count as no answer.
        return !TextUtils.isEmpty(userAnswer);
    }

    /**
     * @param optionIndex 选项序号，0 对应 A
     */
    public boolean isUserAnswerIncludeOption(int optionIndex) {
        // Maps the index to a letter, so 2 gives 'C'; true if that letter appears anywhere, e.g.
        // "AC" includes index 2. Case-sensitive, so "ac" does not.
        return userAnswer != null && userAnswer.indexOf((char) ('A' + optionIndex)) >= 0;
    }

    public void setUserAnswerAndMarkModify(String userAnswer) {
        this.userAnswer = userAnswer;
        this.hasModify = true;
    }

    /**
     * 多选题加入一个选项，答案按字母排序
     */
    public void addUserAnswer(String option) {
        // A missing answer is treated as empty, so the first option simply becomes the answer.
        String answer = userAnswer == null ? "" : userAnswer;
        // Adding an option that is already present does nothing and leaves hasModify as it was.
        if (!answer.contains(option)) {
            // Append, then sort: "CA" plus "B" becomes "ABC". Sorting works per character, so a
            // multi-letter option is split apart in the result.
            char[] letters = (answer + option).toCharArray();
            Arrays.sort(letters);
            setUserAnswerAndMarkModify(new String(letters));
        }
    }

    public void removeUserAnswer(String option) {
        if (userAnswer != null && userAnswer.contains(option)) {
            // Removes every occurrence; an absent option or a null answer leaves hasModify
            // unchanged. Removing the last letter leaves "", which userHasAnswer treats as no
            // answer.
            setUserAnswerAndMarkModify(userAnswer.replace(option, ""));
        }
    }

    /**
     * 分析题没有标准选项，不判断对错
     */
    public boolean isEnableJudgeType() {
        // Also false when rightAnswer is null or empty, whatever the UI type.
        return uiType != UI_ANALYSIS && !TextUtils.isEmpty(rightAnswer);
    }

    /**
     * @param strict true 时答案须与正确答案完全相同；false 时所选都在正确答案内即可
     */
    public boolean isAnswerCorrect(boolean strict) {
        // With no answer, or no right answer, the result is false even in loose mode.
        if (!userHasAnswer() || TextUtils.isEmpty(rightAnswer)) {
            return false;
        }
        // Sorted uppercase copies, so "ca" and "AC" compare equal.
        String right = sortLetters(rightAnswer);
        String user = sortLetters(userAnswer);
        if (strict) {
            return right.equals(user);
        }
        // Loose mode: each chosen letter must be in the right answer, and missing letters are
        // allowed; with right "ABC", user "AB" passes and "AD" fails.
        for (char c : user.toCharArray()) {
            if (right.indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }

    private static String sortLetters(String s) {
        // Trim, uppercase and sort; inner spaces sort before letters and the last trim drops them,
        // so "B A" becomes " AB" and then "AB".
        char[] letters = s.trim().toUpperCase().toCharArray();
        Arrays.sort(letters);
        return new String(letters).trim();
    }

    public int getIndex() {
        return index;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getSubQuestionId() {
        return subQuestionId;
    }

    public TopicType getOriginalTopicType() {
        return originalTopicType;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getSubQuestionIndex() {
        return subQuestionIndex;
    }

    public void setSubQuestionIndex(int subQuestionIndex) {
        this.subQuestionIndex = subQuestionIndex;
    }

    public int getSubQuestionCount() {
        return subQuestionCount;
    }

    public void setSubQuestionCount(int subQuestionCount) {
        this.subQuestionCount = subQuestionCount;
    }

    public int getMainTestItem() {
        return mainTestItem;
    }

    public void setMainTestItem(int mainTestItem) {
        this.mainTestItem = mainTestItem;
    }

    public String getCommonSubject() {
        return commonSubject;
    }

    public void setCommonSubject(String commonSubject) {
        this.commonSubject = commonSubject;
    }

    public String getTestSubject() {
        return testSubject;
    }

    public void setTestSubject(String testSubject) {
        this.testSubject = testSubject;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        // Unlike setUserAnswerAndMarkModify, this leaves hasModify unchanged.
        this.userAnswer = userAnswer;
    }

    public String getMyNote() {
        return myNote;
    }

    public void setMyNote(String myNote) {
        this.myNote = myNote;
    }

    public boolean isMyFavorite() {
        return myFavorite;
    }

    public void setMyFavorite(boolean myFavorite) {
        this.myFavorite = myFavorite;
    }

    public String getTopicTypeDesc() {
        return topicTypeDesc;
    }

    public void setTopicTypeDesc(String topicTypeDesc) {
        this.topicTypeDesc = topicTypeDesc;
    }

    @TopicUiTypeDef
    public int getUiType() {
        return uiType;
    }

    public void setUiType(@TopicUiTypeDef int uiType) {
        this.uiType = uiType;
    }

    public boolean isShowAnswer() {
        return showAnswer;
    }

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    public boolean isHasModify() {
        return hasModify;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getOptions() {
        return options;
    }

    public TopicWrongBean getTopicWrongInfo() {
        return topicWrongInfo;
    }

    public void setTopicWrongInfo(TopicWrongBean topicWrongInfo) {
        this.topicWrongInfo = topicWrongInfo;
    }
}
