/*
 * Names the wrong-topic table and defines its three status codes. A source-only IntDef groups the
 * codes so that lint checks status arguments.
 */
package com.tellenix.db.table;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 错题表 TopicWrongSet. status_queue 记录每次作答后的状态, 最后一位为当前状态.
 */
public class TopicWrongTable {
    public static final String TABLE_NAME = "TopicWrongSet";

    /**
     * 答对过(已纠正)
     */
    public static final int STATUS_CORRECTED = 0;
    /**
     * 答错
     */
    public static final int STATUS_WRONG = 1;
    /**
     * 已掌握
     */
    public static final int STATUS_HANDLED = 2;

    /**
     * Source retention means the annotation only serves lint checks and is dropped from compiled
     * classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATUS_CORRECTED, STATUS_WRONG, STATUS_HANDLED})
    public @interface WrongStatus {
    }
}
