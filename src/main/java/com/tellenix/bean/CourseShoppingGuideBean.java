/*
 * Adds price detail, course info, a vip flag, defVideo and msg to the fields inherited from
 * VideoDetail. All of them are read-only, since only getters are declared.
 */
package com.tellenix.bean;

import java.util.List;

/**
 * 课程导购页：价格、介绍、试听目录（目录与老师的类型来自 VideoDetail）
 */
public class CourseShoppingGuideBean extends VideoDetail {
    private PricesBean detail;
    private CourseBean course;
    private boolean vip;
    private String defVideo;
    private String msg;

    public PricesBean getDetail() {
        return detail;
    }

    public CourseBean getCourse() {
        return course;
    }

    public boolean isVip() {
        return vip;
    }

    public String getDefVideo() {
        return defVideo;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Course info: two links (url and surl), stitle, a feedId and a list of tag strings. It is
     * Serializable, so it can be written out on its own.
     */
    public static class CourseBean implements java.io.Serializable {
        private String url;
        private String surl;
        private String stitle;
        private String feedId;
        private List<String> tags;

        public String getUrl() {
            return url;
        }

        public String getSurl() {
            return surl;
        }

        public String getStitle() {
            return stitle;
        }

        public String getFeedId() {
            return feedId;
        }

        public List<String> getTags() {
            return tags;
        }
    }
}
