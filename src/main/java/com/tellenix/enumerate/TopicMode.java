/*
 * Topic modes, each with a local id saved in the database and a server id sent to the server; for
 * every constant here both equal the declaration position plus one.
 */
package com.tellenix.enumerate;

/**
 * 做题模式。localId 存在本地数据库，serverId 发给服务器（kstype）。
 * 只有 localId 不大于 Exam 的模式会上传答案，所以 Practice 与 Exam 排在最前。
 */
public enum TopicMode {
    Practice(1, 1),
    Exam(2, 2),
    RedoWrong(3, 3),
    ReviewCollection(4, 4),
    LookUpNotes(5, 5),
    ViewRank(6, 6),
    DailyTrainingTest(7, 7),
    DailyTrainingReview(8, 8),
    DailyTrainingReviewWrongSet(9, 9),
    ExtractMode(10, 10),
    ExtractReviewMode(11, 11);

    /**
     * Compared by value, so renumbering constants changes which modes upload answers.
     */
    private final int localId;
    private final int serverId;

    TopicMode(int localId, int serverId) {
        this.localId = localId;
        this.serverId = serverId;
    }

    public int getLocalId() {
        return localId;
    }

    public int getServerId() {
        return serverId;
    }
}
