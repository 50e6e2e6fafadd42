/*
 * Holds the progress of one question session: position, per-status counts, elapsed time and a time
 * stamp, plus a zone id that separates records of the same mode. Records round-trip through Gson.
 * toJson serializes the runtime object, so subclass fields are included, and fromJson rebuilds the
 * requested subtype. calcTopicCountInfo recomputes the counts from a topic list, and reset rewinds
 * a session while keeping topicCount.
 */
package com.tellenix.bean.topicInfo;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tellenix.bean.TopicEntity;
import com.tellenix.zone.ZoneInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 一次做题的进度: 当前位置, 题数统计, 用时; 以 JSON 存入表 DoTopicInfo, 按模式和分区(zoneId)区分.
 */
public class DoTopicInfo implements Serializable, ZoneInfo {
    protected String zoneId;
    private int position;
    private int topicCount;
    private int notAnswerCount;
    private int correctCount;
    private int collectionCount;
    private long elapsedTime;
    private long timeStamp;

    public DoTopicInfo() {
    }

    public DoTopicInfo(String zoneId) {
        this.zoneId = zoneId;
    }

    public static DoTopicInfo objectFromData(String json) {
        return fromJson(json, DoTopicInfo.class);
    }

    /**
     * Returns null for null input and for malformed JSON, so callers must null-check; other
     * exception types from Gson propagate.
     */
    protected static <T extends DoTopicInfo> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public String getZoneId() {
        return zoneId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public int getNotAnswerCount() {
        return notAnswerCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Returns this so the stamp can be set inline, e.g. info.setTimeStamp(now).toJson().
     */
    public DoTopicInfo setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    /**
     * 统计题数、未答、答对、收藏的个数
     */
    public void calcTopicCountInfo(List<TopicEntity> topics) {
        int notAnswer = 0;
        int correct = 0;
        int collection = 0;
        if (topics != null) {
            for (TopicEntity topic : topics) {
                // Answered-but-wrong topics fall into neither counter, so wrong = topicCount -
                // notAnswer - correct; for example, 10 topics with 3 unanswered and 5 correct
                // leaves 2 wrong.
                if (!topic.userHasAnswer()) {
                    notAnswer++;
                } else if (topic.isAnswerCorrect(true)) {
                    correct++;
                }
                // Favorites are counted regardless of answer state.
                if (topic.isMyFavorite()) {
                    collection++;
                }
            }
        }
        // A null list sets every count to zero.
        topicCount = topics == null ? 0 : topics.size();
        notAnswerCount = notAnswer;
        correctCount = correct;
        collectionCount = collection;
    }

    /**
     * 重新开始: 位置、统计和用时清零
     */
    public void reset() {
        position = 0;
        // Every topic counts as unanswered again; collectionCount and timeStamp are kept.
        notAnswerCount = topicCount;
        correctCount = 0;
        elapsedTime = 0;
    }

    /**
     * 需要交卷的做题
     */
    public interface NeedSubmitAnswer {
        boolean isHasSubmit();

        void setHasSubmit(boolean hasSubmit);
    }
}
