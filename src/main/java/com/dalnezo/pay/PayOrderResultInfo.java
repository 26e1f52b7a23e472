/*
 * Immutable triple of user id, game-side order number and transaction number, fixed once in the
 * constructor.
 */
package com.dalnezo.pay;

/**
 * 支付结果订单信息
 */
public class PayOrderResultInfo {

    private final String uid;
    private final String cpOrderNumber;
    private final String transNo;

    public PayOrderResultInfo(String uid, String cpOrderNumber, String transNo) {
        this.uid = uid;
        this.cpOrderNumber = cpOrderNumber;
        this.transNo = transNo;
    }
}
