/*
 * Namespace for product-listing types: a category's own ProductDetail together with the list of
 * ProductDetail entries under it. DataBean only nests ProductDetail and holds no fields itself.
 */
package com.tellenix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 产品列表: 分类及其下的产品
 */
public class TkApkDetail {

    public static class CategoryProduct {
        private DataBean.ProductDetail productDetail;
        private List<DataBean.ProductDetail> productDetailList;

        public DataBean.ProductDetail getProductDetail() {
            return productDetail;
        }

        public List<DataBean.ProductDetail> getProductDetailList() {
            return productDetailList;
        }
    }

    public static class DataBean {

        /**
         * Serializable, so a single product can go through Java serialization on its own.
         */
        public static class ProductDetail implements Serializable {
            private String name;
            private String productType;

            public String getName() {
                return name;
            }

            public String getProductType() {
                return productType;
            }
        }
    }
}
