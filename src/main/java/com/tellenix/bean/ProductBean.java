/*
 * Product info for the video home page: the type, a display name and an ad image, Serializable so
 * it can be passed whole through Java serialization.
 */
package com.tellenix.bean;

import java.io.Serializable;

/**
 * 视频首页的产品信息
 */
public class ProductBean implements Serializable {
    private String productType;
    private String name;
    private String adImg;

    public String getProductType() {
        return productType;
    }

    public String getName() {
        return name;
    }

    public String getAdImg() {
        return adImg;
    }
}
