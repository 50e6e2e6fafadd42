/*
 * Serializable banner with a title, image and link. Only link has a setter, so it alone can be
 * replaced after loading.
 */
package com.tellenix.bean;

import java.io.Serializable;

/**
 * 横幅广告
 */
public class BannerItemBean implements Serializable {
    private String title;
    private String img;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
