/*
 * Holds one list of Integer ids under res, read through getRes.
 */
package com.tellenix.bean;

import java.util.List;

/**
 * 收藏的帖子id
 */
public class AnswerBoardCollectionResponse {
    private List<Integer> res;

    public List<Integer> getRes() {
        return res;
    }
}
