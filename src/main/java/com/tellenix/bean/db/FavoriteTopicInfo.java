/*
 * One row for a favorited or annotated question: question id, subject and note text, with plain
 * getters and setters.
 */
package com.tellenix.bean.db;

import java.io.Serializable;

/**
 * 收藏或笔记的题目: 题目id, 科目(MainTestItem) 和笔记内容
 */
public class FavoriteTopicInfo implements Serializable {
    private int testID;
    private int mainitem;
    /**
     * testnote is public, so it can be written directly as well as through setTestnote.
     */
    public String testnote;

    public int getTestID() {
        return testID;
    }

    public void setTestID(int testID) {
        this.testID = testID;
    }

    public int getMainitem() {
        return mainitem;
    }

    public void setMainitem(int mainitem) {
        this.mainitem = mainitem;
    }

    public String getTestnote() {
        return testnote;
    }

    public void setTestnote(String testnote) {
        this.testnote = testnote;
    }
}
