package com.tellenix.db.column;

/**
 * Column names shared by several tables of the product database.
 */
public class ColumnNames {
    /**
     * Kind of record: in TestNumber/TestNetRank the rank type, in UploadUserInfo the table the
     * operation belongs to (1 MyFavorite, 2 MyNote, 3 TopicWrongSet).
     */
    public static final String INFO_TABLE = "InfoTable";
}
