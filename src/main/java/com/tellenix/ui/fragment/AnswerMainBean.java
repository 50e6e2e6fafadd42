/*
 * Plain data holder with two answer-feed lists, favorite and my, and a code string, each with a
 * getter and a setter. The setters store the given list reference as is, and the getters return
 * that same reference, so changes made through either side are shared.
 */
package com.tellenix.ui.fragment;

import com.tellenix.bean.AnswerFeedBean;
import com.tellenix.bean.God;

import java.util.ArrayList;

public class AnswerMainBean extends God {
    private ArrayList<AnswerFeedBean> favorite;
    private ArrayList<AnswerFeedBean> my;
    private String code;

    public String getCode() {
        return code;
    }

    public ArrayList<AnswerFeedBean> getFavorite() {
        return favorite;
    }

    public ArrayList<AnswerFeedBean> getMy() {
        return my;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFavorite(ArrayList<AnswerFeedBean> favorite) {
        this.favorite = favorite;
    }

    public void setMy(ArrayList<AnswerFeedBean> my) {
        this.my = my;
    }
}
