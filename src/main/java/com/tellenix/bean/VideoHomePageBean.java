/*
 * Holds the video home page data: product info, a luck-buy flag, VIP packages and two lists of
 * courses. Each VIP package pairs a price with catalog entries. Both the package and each catalog
 * entry carry a transient VideoPlayInfoBean slot, which is set at runtime with a playback record
 * and is not serialized. Apart from those slots, priceId is the only field with a setter.
 */
package com.tellenix.bean;

import com.tellenix.video.model.VideoPlayInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频首页
 */
public class VideoHomePageBean implements Serializable {
    private String basepath;
    private ProductBean product;
    private boolean luckBuy;
    private List<VipsBean> vips;
    private List<PricesBean> relativedCourses;
    private List<PricesBean> updatedCourses;

    public String getBasepath() {
        return basepath;
    }

    public ProductBean getProduct() {
        return product;
    }

    /**
     * The getter is named enableLuckBuy for the field luckBuy; it returns false when the flag is
     * absent.
     */
    public boolean enableLuckBuy() {
        return luckBuy;
    }

    public List<VipsBean> getVips() {
        return vips;
    }

    public List<PricesBean> getRelativedCourses() {
        return relativedCourses;
    }

    public List<PricesBean> getUpdatedCourses() {
        return updatedCourses;
    }

    public static class VipsBean implements Serializable {
        private PricesBean price;
        private List<CatalogsBean> catalogs;
        /**
         * Transient, so Java serialization and Gson both skip this field; it stays null until
         * setLastVideoPlayInfoBean is called and is null again after deserialization.
         */
        private transient VideoPlayInfoBean lastVideoPlayInfoBean;

        public PricesBean getPrice() {
            return price;
        }

        public List<CatalogsBean> getCatalogs() {
            return catalogs;
        }

        public VideoPlayInfoBean getLastVideoPlayInfoBean() {
            return lastVideoPlayInfoBean;
        }

        public void setLastVideoPlayInfoBean(VideoPlayInfoBean lastVideoPlayInfoBean) {
            this.lastVideoPlayInfoBean = lastVideoPlayInfoBean;
        }

        public static class CatalogsBean implements Serializable {
            private String id;
            private String parentId;
            private String name;
            private String priceId;
            /**
             * This per-catalog playback record is transient like the package-level one and is
             * filled only by its setter.
             */
            private transient VideoPlayInfoBean videoPlayInfoBean;

            public String getId() {
                return id;
            }

            public String getParentId() {
                return parentId;
            }

            public String getName() {
                return name;
            }

            public String getPriceId() {
                return priceId;
            }

            /**
             * This is the only parsed catalog field that can be reassigned after parsing.
             */
            public void setPriceId(String priceId) {
                this.priceId = priceId;
            }

            public VideoPlayInfoBean getVideoPlayInfoBean() {
                return videoPlayInfoBean;
            }

            public void setVideoPlayInfoBean(VideoPlayInfoBean videoPlayInfoBean) {
                this.videoPlayInfoBean = videoPlayInfoBean;
            }
        }
    }
}
