/*
 * Argument holder for the order page. Product type, id, name and the two flags are final and fixed
 * at construction. Price, discount price and text, buyAble and the attached map stay mutable. The
 * PricesBean constructor takes id, name and price from the bean and sets needAddress when it is a
 * book or an exercise book.
 */
package com.tellenix.bean.doorbell;

import com.tellenix.bean.PricesBean;
import com.tellenix.enumerate.OrderType;

import java.io.Serializable;
import java.util.Map;

/**
 * 下单页面(OrderActivity)的参数: 商品类型、id、名称、价格, 优惠价和说明, 附带数据
 */
public class OrderDoorBell implements Serializable {
    private final OrderType orderType;
    private final String productId;
    private final String productName;
    private float price;
    /**
     * 调用者给出的标记: 课程和题库为 true, 图书和直播费为 false
     */
    private final boolean courseOrder;
    /**
     * 含纸质书或习题册, 需要收货地址
     */
    private final boolean needAddress;
    /**
     * Stays 0 until setPrivilegePrice is called.
     */
    private float privilegePrice;
    private String privilegeDesc;
    /**
     * Starts true; only setBuyAble can turn it off.
     */
    private boolean buyAble = true;
    /**
     * 附带数据, 保存调用者的 Map 本身(它之后还可以放入内容), 须可序列化
     */
    private Map<String, ?> data;

    public OrderDoorBell(OrderType orderType, String productId, String productName, float price,
                         boolean courseOrder, boolean needAddress) {
        this.orderType = orderType;
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.courseOrder = courseOrder;
        this.needAddress = needAddress;
    }

    /**
     * The numeric id becomes productId through String.valueOf, and needAddress is true if either
     * isshu() or isxiti() is true.
     */
    public OrderDoorBell(OrderType orderType, boolean courseOrder, PricesBean price) {
        this(orderType, String.valueOf(price.getId()), price.getName(), price.getPrice(), courseOrder,
                price.isshu() || price.isxiti());
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public boolean isCourseOrder() {
        return courseOrder;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public float getPrivilegePrice() {
        return privilegePrice;
    }

    public void setPrivilegePrice(float privilegePrice) {
        this.privilegePrice = privilegePrice;
    }

    public String getPrivilegeDesc() {
        return privilegeDesc;
    }

    public void setPrivilegeDesc(String privilegeDesc) {
        this.privilegeDesc = privilegeDesc;
    }

    public boolean isBuyAble() {
        return buyAble;
    }

    public void setBuyAble(boolean buyAble) {
        this.buyAble = buyAble;
    }

    public Map<String, ?> getData() {
        return data;
    }

    /**
     * Java serialization of this holder throws NotSerializableException if the map or any of its
     * values is not Serializable.
     */
    public void setData(Map<String, ?> data) {
        this.data = data;
    }
}
