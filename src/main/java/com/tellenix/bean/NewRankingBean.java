/*
 * Ranking lists for quizzes: wrong-question and favourite lists, added to the id lists inherited
 * from WrongSetAndCollections, where each entry is a named set with its question ids and its
 * access role.
 */
package com.tellenix.bean;

import java.util.List;

/**
 * 小考榜单：错题与收藏排行（id 列表见父类）
 */
public class NewRankingBean extends WrongSetAndCollections {
    private List<WrongListBean> wrongList;
    private List<WrongListBean> favoriteList;

    public List<WrongListBean> getWrongList() {
        return wrongList;
    }

    public List<WrongListBean> getFavoriteList() {
        return favoriteList;
    }

    public static class WrongListBean {
        private String name;
        /**
         * The question ids stay one string and are not split here.
         */
        private String qids;
        private TopicRole role;

        public String getName() {
            return name;
        }

        public String getQids() {
            return qids;
        }

        public TopicRole getRole() {
            return role;
        }
    }
}
