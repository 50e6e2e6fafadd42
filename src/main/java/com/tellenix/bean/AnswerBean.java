/*
 * Mutable record of one answer with a getter and setter per field. Fields can be set one at a
 * time, so a partly filled bean keeps null strings and 0 for updateTime until each is set, and the
 * whole bean is exchanged as is.
 */
package com.tellenix.bean;

/**
 * 一条答题记录（与服务器交换的格式）
 */
public class AnswerBean {
    private String questionId;
    private String questionBId;
    private String ansow;
    private String kstype;
    private long updateTime;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionBId() {
        return questionBId;
    }

    public void setQuestionBId(String questionBId) {
        this.questionBId = questionBId;
    }

    public String getAnsow() {
        return ansow;
    }

    public void setAnsow(String ansow) {
        this.ansow = ansow;
    }

    public String getKstype() {
        return kstype;
    }

    public void setKstype(String kstype) {
        this.kstype = kstype;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
