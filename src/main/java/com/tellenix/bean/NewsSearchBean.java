/*
 * One page of news search results: a basepath plus items of NewsFgtBean's item type, whose
 * relative urls resolve against this basepath.
 */
package com.tellenix.bean;

import java.util.List;

/**
 * 资讯搜索的一页结果
 */
public class NewsSearchBean {
    private String basepath;
    private List<NewsFgtBean.NewsItemBean> list;

    public String getBasepath() {
        return basepath;
    }

    public List<NewsFgtBean.NewsItemBean> getList() {
        return list;
    }
}
