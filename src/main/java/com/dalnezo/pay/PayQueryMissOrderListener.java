/*
 * Missed-order query callback, called once for each order found.
 */
package com.dalnezo.pay;

/**
 * 查询丢单回调，每个丢单回调一次
 */
public interface PayQueryMissOrderListener {

    void missOrder(OrderInfo orderInfo);
}
