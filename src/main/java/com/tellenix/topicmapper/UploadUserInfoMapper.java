/*
 * Maps one cursor row to a new UploadUserInfo, copying QuestionId, InfoTable, OperFlag and MyNote
 * into testid, tableinfo, operflag and mynote; mapRow forwards to parseUploadUserInfo.
 */
package com.tellenix.topicmapper;

import android.database.Cursor;

import com.tellenix.bean.db.UploadUserInfo;
import com.tellenix.db.DbCallbacks.RowMapper;

public class UploadUserInfoMapper implements RowMapper<UploadUserInfo> {

    @Override
    public UploadUserInfo mapRow(Cursor cursor, int rowNum) {
        return parseUploadUserInfo(cursor, rowNum);
    }

    public UploadUserInfo parseUploadUserInfo(Cursor cursor, int row) {
        // The row index is not read; only the cursor's current row is used.
        final UploadUserInfo t = new UploadUserInfo();
        t.testid = cursor.getInt(cursor.getColumnIndex("QuestionId"));
        t.tableinfo = cursor.getInt(cursor.getColumnIndex("InfoTable"));
        t.operflag = cursor.getInt(cursor.getColumnIndex("OperFlag"));
        t.mynote = cursor.getString(cursor.getColumnIndex("MyNote"));
        return t;
    }
}
