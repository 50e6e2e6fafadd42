/*
 * Serializable holder of whether the set is bought, its price entry, and a two-level list of
 * chapters, each with its sub-entries. There are no setters, so values are only read from outside.
 * Every nested class is Serializable too, which Java serialization of the outer object requires or
 * it fails with NotSerializableException.
 */
package com.tellenix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 考前押题：章节目录、是否已购买（VIP8）与价格
 */
public class AccurateTopic implements Serializable {
    private boolean isvip8;
    private PriceBean price;
    private List<CharptersBean> charpters;

    public boolean isIsvip8() {
        return isvip8;
    }

    public PriceBean getPrice() {
        return price;
    }

    public List<CharptersBean> getCharpters() {
        return charpters;
    }

    public static class PriceBean implements Serializable {
        private int id;
        private String name;
        /**
         * A float stores a price such as 19.9 only approximately, so format it for display rather
         * than compare it exactly.
         */
        private float price;
        private String memo;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public float getPrice() {
            return price;
        }

        public String getMemo() {
            return memo;
        }
    }

    public static class CharptersBean implements Serializable {
        private String charpterName;
        private List<ListBean> list;

        public String getCharpterName() {
            return charpterName;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * A sub-entry under a chapter, with its own id and a name separate from the parent's
         * charpterName.
         */
        public static class ListBean implements Serializable {
            private String charpterId;
            private String charpterName;

            public String getCharpterId() {
                return charpterId;
            }

            public String getCharpterName() {
                return charpterName;
            }
        }
    }
}
