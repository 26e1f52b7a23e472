/*
 * Payment outcome callback that carries a message and the order's result info in both cases.
 */
package com.dalnezo.pay;

/**
 * 支付结果回调（带订单信息）
 */
public interface PayCallbackListener {

    void onSuccess(String msg, PayOrderResultInfo info);

    void onFailure(int code, String msg, PayOrderResultInfo info);
}
