/*
 * Namespace for a single news item type, which is Serializable so an item can go through Java
 * serialization whole; the outer class holds no data of its own.
 */
package com.tellenix.bean;

import java.io.Serializable;

/**
 * 资讯列表
 */
public class NewsFgtBean {

    /**
     * 一条资讯: url可以是相对于basepath的地址, feedId为空时需向服务器查询评论
     */
    public static class NewsItemBean implements Serializable {
        private int id;
        private String title;
        private String url;
        /**
         * Comment count as an int, 0 when the source leaves it unset.
         */
        private int comments;
        private String feedId;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public int getComments() {
            return comments;
        }

        public String getFeedId() {
            return feedId;
        }
    }
}
