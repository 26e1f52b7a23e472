/*
 * Payment outcome callback: success with no detail, or failure with a code and a message.
 */
package com.dalnezo.pay;

/**
 * 支付结果回调
 */
public interface PayCallback {

    void success();

    void fail(int resultCode, String resultMsg);
}
