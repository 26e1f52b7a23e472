/*
 * Outcome of a gift code call: success with no data, or failure with a message.
 */
package com.dalnezo.sdk.api;

/**
 * Result of a gift code check or status report.
 */
public interface YmCheckGiftCodeListener {
    void onSuccess();

    void onFailed(String msg);
}
