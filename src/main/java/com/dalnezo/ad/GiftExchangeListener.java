/*
 * Reports a gift-code exchange as a failure code and message, or as success details.
 */
package com.dalnezo.ad;

public interface GiftExchangeListener {
    void onFailed(int errCode, String errMsg);

    void onSuccess(int status, String giftCode, String giftCodeContent);
}
