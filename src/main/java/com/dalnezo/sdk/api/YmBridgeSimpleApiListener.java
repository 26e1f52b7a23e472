/*
 * One callback for every simple-bridge ad event, told apart by ad name and code.
 */
package com.dalnezo.sdk.api;

/**
 * Receives every ad event of YmBridgeSimpleApi as (ad name, code, event text).
 */
public interface YmBridgeSimpleApiListener {
    void adCallback(String adName, int code, String msg);
}
