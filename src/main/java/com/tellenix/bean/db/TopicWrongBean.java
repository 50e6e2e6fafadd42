/*
 * Tracks one wrong question's answer history across practice sessions. The long constructor loads
 * a stored row; the short one starts a new entry with an empty queue, equal last and current
 * session ids and the current time. Every update appends one status digit to statusQueue and
 * resets hasSync to 0, which marks the row for syncing again. The current status is the last
 * digit, and the status at session start is captured once, in lastSessionStatus.
 */
package com.tellenix.bean.db;

import com.tellenix.bean.TopicEntity;
import com.tellenix.db.table.TopicWrongTable;

import java.io.Serializable;

/**
 * 一道错题(表 TopicWrongSet). statusQueue 依次记下每次的状态({@link TopicWrongTable.WrongStatus}),
 * 最后一位为当前状态. lastSessionId 为最后写入它的做题会话, currentSessionId 为当前会话.
 */
public class TopicWrongBean implements Serializable {
    private final int questionId;
    private final int mainTestItem;
    private long lastSessionId;
    private final long currentSessionId;
    private String statusQueue;
    private final long createTime;
    private int hasSync;
    private int deleted;
    /**
     * 本次会话开始时的状态, 本次会话才加入的错题为 {@link TopicWrongTable#STATUS_CORRECTED}
     */
    private final int lastSessionStatus;

    /**
     * 本次会话新加入的错题
     */
    public TopicWrongBean(TopicEntity topic, long sessionId) {
        // Both session ids are sessionId, so isSameSession is true; the empty queue makes
        // lastSessionStatus STATUS_CORRECTED, and hasSync and deleted start at 0.
        this(topic.getQuestionId(), topic.getMainTestItem(), sessionId, sessionId, "", System.currentTimeMillis(), 0, 0);
    }

    public TopicWrongBean(int questionId, int mainTestItem, long lastSessionId, long currentSessionId,
                          String statusQueue, long createTime, int hasSync, int deleted) {
        this.questionId = questionId;
        this.mainTestItem = mainTestItem;
        this.lastSessionId = lastSessionId;
        this.currentSessionId = currentSessionId;
        // A null queue becomes empty so that later appends and isEmpty checks work.
        this.statusQueue = statusQueue == null ? "" : statusQueue;
        this.createTime = createTime;
        this.hasSync = hasSync;
        this.deleted = deleted;
        // This must run after statusQueue is assigned, because getCurrentTopicWrongStatus reads
        // it. For example, a loaded queue "12" gives 2, while an empty queue gives
        // STATUS_CORRECTED rather than -1.
        this.lastSessionStatus = this.statusQueue.isEmpty() ? TopicWrongTable.STATUS_CORRECTED : getCurrentTopicWrongStatus();
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getMainTestItem() {
        return mainTestItem;
    }

    public String getStatusQueue() {
        return statusQueue;
    }

    public long getCurrentSessionId() {
        return currentSessionId;
    }

    /**
     * Setting this to currentSessionId makes isSameSession return true.
     */
    public void setLastSessionId(long lastSessionId) {
        this.lastSessionId = lastSessionId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getHasSync() {
        return hasSync;
    }

    public boolean isSameSession() {
        return lastSessionId == currentSessionId;
    }

    public int getLastSessionStatus() {
        return lastSessionStatus;
    }

    /**
     * @return 当前状态(statusQueue 的最后一位), 没有状态时为 -1
     */
    public int getCurrentTopicWrongStatus() {
        if (statusQueue.isEmpty()) {
            return -1;
        }
        // Only the last character is read, so each status must be a single decimal digit; a
        // non-digit last character also yields -1.
        return Character.digit(statusQueue.charAt(statusQueue.length() - 1), 10);
    }

    /**
     * 记下一次作答: 答对为已纠正, 答错为答错
     */
    public void increaseWrongStatus(boolean correct) {
        updateTopicWrongStatus(correct ? TopicWrongTable.STATUS_CORRECTED : TopicWrongTable.STATUS_WRONG);
    }

    public void updateTopicWrongStatus(@TopicWrongTable.WrongStatus int status) {
        // Appends the int's decimal text, so statuses must stay in 0–9 for
        // getCurrentTopicWrongStatus to read them back as whole values.
        statusQueue = statusQueue + status;
        hasSync = 0;
    }

    public void markAsHandled(boolean handled) {
        // Unmarking appends STATUS_WRONG; it does not restore the status that was current before
        // the mark.
        updateTopicWrongStatus(handled ? TopicWrongTable.STATUS_HANDLED : TopicWrongTable.STATUS_WRONG);
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }
}
