/*
 * A subject category: a name and its products, using its own nested ProductBean, which is separate
 * from com.tellenix.bean.ProductBean.
 */
package com.tellenix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目分类
 */
public class ProductCategory {
    private String name;
    private List<ProductBean> products = new ArrayList<>();

    public ProductCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<ProductBean> getProducts() {
        // Creates the list again if it has become null, so callers always get a list they can add
        // to; the stored list is returned, not a copy.
        if (products == null) {
            products = new ArrayList<>();
        }
        return products;
    }

    public static class ProductBean {
        private String productType;
        private String sampleName;
        private boolean isHot;

        public String getProductType() {
            return productType;
        }

        public String getSampleName() {
            return sampleName;
        }

        public boolean isIsHot() {
            return isHot;
        }
    }
}
