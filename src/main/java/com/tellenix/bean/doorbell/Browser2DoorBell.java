/*
 * Bundles the arguments for the in-app browser page. The two-argument constructor sets source 0,
 * and the order constructor sets source 1 and stores the order; other sources go through the
 * four-argument constructor. pageTag also serves as the share user name, and getId reads the
 * optional live-cast item.
 */
package com.tellenix.bean.doorbell;

import com.tellenix.bean.TeachCastListBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 浏览器页面(Browser2Activity)的参数. source: 0 网页, 1 下单页, 2 多个页面, 3 直播详情
 */
public class Browser2DoorBell implements Serializable {
    private final String title;
    private final String url;
    private final int source;
    /**
     * 来源页面的标记, 直播预约时上报
     */
    private String pageTag;
    private OrderDoorBell orderDoorBell;
    private TeachCastListBean.TeachCastItemBean itemBean;
    private boolean showBottom;
    private ArrayList<PageNode> pageNodes;
    private int index;

    public Browser2DoorBell(String title, String url) {
        this(title, url, null, 0);
    }

    /**
     * Delegates with a null pageTag, then assigns orderDoorBell, because this(...) must be the
     * first statement.
     */
    public Browser2DoorBell(String title, String url, OrderDoorBell orderDoorBell) {
        this(title, url, null, 1);
        this.orderDoorBell = orderDoorBell;
    }

    public Browser2DoorBell(String title, String url, String pageTag, int source) {
        this.title = title;
        this.url = url;
        this.pageTag = pageTag;
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getSource() {
        return source;
    }

    /**
     * showBottom, pageNodes and index have no setter or constructor argument here, so they stay
     * false, null and 0 unless set reflectively.
     */
    public boolean isShowBottom() {
        return showBottom;
    }

    public ArrayList<PageNode> getPageNodes() {
        return pageNodes;
    }

    public int getIndex() {
        return index;
    }

    public OrderDoorBell getOrderDoorBell() {
        return orderDoorBell;
    }

    public TeachCastListBean.TeachCastItemBean getItemBean() {
        return itemBean;
    }

    public void setItemBean(TeachCastListBean.TeachCastItemBean itemBean) {
        this.itemBean = itemBean;
    }

    /**
     * @return 直播课程的id, 没有直播时为 0
     */
    public int getId() {
        // Guards against a null itemBean; for example, a page built with the two-argument
        // constructor returns 0.
        return itemBean == null ? 0 : itemBean.getId();
    }

    /**
     * Returns pageTag, so the same field backs both the page tag and the share user name.
     */
    public String getShareUserName() {
        return pageTag;
    }

    public static class PageNode implements Serializable {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
