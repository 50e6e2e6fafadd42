/*
 * Immutable event describing a finished order payment: order type, product id, status and the
 * extra map, which is stored by reference. Status has exactly two values, Success and Failure, so
 * there is no pending state.
 */
package com.tellenix.bean.eventbusmsg;

import com.tellenix.enumerate.OrderType;

import java.util.Map;

/**
 * 订单支付的结果
 */
public class OrderMessage {
    private final OrderType orderType;
    private final String produceId;
    private final Status status;
    private final Map<String, ?> data;

    public OrderMessage(OrderType orderType, String produceId, Status status, Map<String, ?> data) {
        this.orderType = orderType;
        this.produceId = produceId;
        this.status = status;
        this.data = data;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public String getProduceId() {
        return produceId;
    }

    public Status getStatus() {
        return status;
    }

    public Map<String, ?> getData() {
        return data;
    }

    public enum Status {
        Success, Failure
    }
}
