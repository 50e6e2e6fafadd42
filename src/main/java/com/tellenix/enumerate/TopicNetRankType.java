/*
 * Net rank kinds: the id is stored in the InfoTable column, and the string resource titles the
 * rank.
 */
package com.tellenix.enumerate;

import com.sytatia.escode.R;

/**
 * 网络排行的类型，id 存在 TestNetRank.InfoTable
 */
public enum TopicNetRankType {
    WrongSetRank(1, R.string.topic_rank_wrong_set),
    CollectRank(2, R.string.topic_rank_collect);

    private final int id;
    /**
     * A string resource id, which the caller resolves.
     */
    private final int stringId;

    TopicNetRankType(int id, int stringId) {
        this.id = id;
        this.stringId = stringId;
    }

    public int getId() {
        return id;
    }

    public int getStringId() {
        return stringId;
    }
}
