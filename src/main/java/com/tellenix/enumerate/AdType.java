/*
 * Ad kinds in information details, each carrying a Chinese display label.
 */
package com.tellenix.enumerate;

/**
 * 资讯详情里的广告类型
 */
public enum AdType {
    AD("广告"),
    COURSE("课程");

    private final String desc;

    AdType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
