/*
 * A plain holder filled by Gson reflection. With no setters, errcode reads 0 and orderInfo reads
 * null when they are missing from the data.
 */
package com.dalnezo.pay;

/**
 * 创建订单接口返回的 data，由 Gson 解析
 */
public class CreateOrderResponse {

    private int errcode;
    private PreOrderInfo orderInfo;

    public int getErrcode() {
        return errcode;
    }

    public PreOrderInfo getOrderInfo() {
        return orderInfo;
    }
}
