/*
 * Subject filters for gathering topics; from maps a stored id back to its constant.
 */
package com.tellenix.enumerate;

/**
 * 题目来源科目，id 为 DataBaseTest.MainTestItem；All 不按科目过滤
 */
public enum GatherTopicSource {
    All(0),
    Subject1(1),
    Subject2(2),
    Subject3(3),
    Subject4(4);

    private final int id;

    GatherTopicSource(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static GatherTopicSource from(int id) {
        for (GatherTopicSource source : values()) {
            if (source.id == id) {
                return source;
            }
        }
        // Unknown ids fall back to All, so from(9) applies no subject filter.
        return All;
    }
}
