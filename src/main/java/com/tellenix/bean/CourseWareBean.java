/*
 * Courseware catalogue parsed from JSON by objectFromData: status, price and priceId, a base path,
 * an ad image, and channels that each hold items with a title and url. Everything is read-only
 * except each item's hasClick flag, which the app sets itself. Every nested class is Serializable,
 * so the whole catalogue can be serialized. Gson.fromJson returns null for empty input and throws
 * JsonSyntaxException on malformed JSON.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 课件（PPT）目录；status 为 1 时已购买
 */
public class CourseWareBean implements Serializable {
    private int status;
    private float price;
    private String priceId;
    private String basepath;
    private String adImg;
    private List<ListBean> list;

    public static CourseWareBean objectFromData(String str) {
        return new Gson().fromJson(str, CourseWareBean.class);
    }

    public int getStatus() {
        return status;
    }

    public float getPrice() {
        return price;
    }

    public String getPriceId() {
        return priceId;
    }

    public String getBasepath() {
        return basepath;
    }

    public String getAdImg() {
        return adImg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String channel;
        private List<ItemsBean> items;

        public String getChannel() {
            return channel;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean implements Serializable {
            private String title;
            private String url;
            /** 本地记下是否看过 */
            private boolean hasClick;

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public boolean isHasClick() {
                return hasClick;
            }

            public void setHasClick(boolean hasClick) {
                this.hasClick = hasClick;
            }
        }
    }
}
