/*
 * Question-bank VIP price parsed with Gson: a code, and a price with an id, an amount, a discount
 * and a list of named descriptions.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 题库VIP的价格与各项说明
 */
public class TopicPriceBean {
    private int code;
    private PriceBean price;

    public static TopicPriceBean objectFromData(String str) {
        // Null or empty input returns null; invalid JSON throws.
        return new Gson().fromJson(str, TopicPriceBean.class);
    }

    public int getCode() {
        return code;
    }

    public PriceBean getPrice() {
        return price;
    }

    public static class PriceBean {
        private int id;
        /**
         * A float, so an amount such as 9.9 is stored approximately.
         */
        private float price;
        /**
         * 折扣（百分比），0 或 100 为原价
         */
        private int discount;
        private List<Describe> describes;

        public int getId() {
            return id;
        }

        public float getPrice() {
            return price;
        }

        public int getDiscount() {
            return discount;
        }

        public List<Describe> getDescribes() {
            return describes;
        }
    }

    /**
     * Declared beside PriceBean rather than inside it; PriceBean's describes list holds these.
     */
    public static class Describe {
        private String name;
        private String desc;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }
    }
}
