/*
 * Immutable argument holder for the news detail page; both values are fixed in the constructor and
 * passed through unchanged, including null.
 */
package com.tellenix.bean.doorbell;

import com.tellenix.bean.NewsFgtBean;

import java.io.Serializable;

/**
 * 打开资讯详情: 资讯及其相对地址的基址
 */
public class NewsDetailDoorBell implements Serializable {
    private final NewsFgtBean.NewsItemBean newsItem;
    private final String baseUrl;

    public NewsDetailDoorBell(NewsFgtBean.NewsItemBean newsItem, String baseUrl) {
        this.newsItem = newsItem;
        this.baseUrl = baseUrl;
    }

    public NewsFgtBean.NewsItemBean getNewsItem() {
        return newsItem;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
