package com.tellenix.bean;

import android.text.TextUtils;

/**
 * 分享内容
 */
public class ShareContentResponse {
    /**
     * Set once in the constructor and only read afterwards; the class has no setters.
     */
    private String tag;
    private String title;
    private String desc;
    private String url;
    private String iconUrl;

    public ShareContentResponse(String tag, String title, String desc, String url, String iconUrl) {
        this.tag = tag;
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.iconUrl = iconUrl;
    }

    /**
     * 有标题和链接才可分享
     */
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so a missing title or URL makes the content
        // invalid, while tag, desc and iconUrl may be empty.
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(url);
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
