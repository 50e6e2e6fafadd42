/*
 * One page of the board: num alongside the res list of AnswerFeedBean posts.
 */
package com.tellenix.bean;

import java.util.List;

/**
 * 答疑板一页
 */
public class AnswerBoardPageBean {
    private int num;
    private List<AnswerFeedBean> res;

    public int getNum() {
        return num;
    }

    public List<AnswerFeedBean> getRes() {
        return res;
    }
}
