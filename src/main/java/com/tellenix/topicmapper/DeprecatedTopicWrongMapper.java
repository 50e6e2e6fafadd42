/*
 * Implements RowMapper for TopicWrongBean by passing each cursor row and its index to
 * parseTopicWrong, which as written returns null.
 */
package com.tellenix.topicmapper;

import android.database.Cursor;

import com.tellenix.bean.db.TopicWrongBean;
import com.tellenix.db.DbCallbacks.RowMapper;

@Deprecated
public class DeprecatedTopicWrongMapper implements RowMapper<TopicWrongBean> {

    @Override
    public TopicWrongBean mapRow(Cursor cursor, int rowNum) {
        return parseTopicWrong(cursor, rowNum);
    }

    public TopicWrongBean parseTopicWrong(Cursor cursor, int row) {
        return null;
    }

}
