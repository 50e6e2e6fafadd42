/*
 * Result of submitting a daily training: a response code, the score, the correct count, the total
 * and the rank.
 */
package com.tellenix.bean;

import java.io.Serializable;

/**
 * 每日训练交卷结果
 */
public class SubmitDailyTrainResponse implements Serializable {
    private String code;
    private int score;
    private int rightCount;
    private int total;
    private int rank;

    public boolean isSuccess() {
        // Compares strings, so success needs a code of exactly "200"; a null code gives false
        // without throwing.
        return "200".equals(code);
    }

    public String getCode() {
        return code;
    }

    public int getScore() {
        return score;
    }

    public int getRightCount() {
        return rightCount;
    }

    public int getTotal() {
        return total;
    }

    public int getRank() {
        return rank;
    }
}
