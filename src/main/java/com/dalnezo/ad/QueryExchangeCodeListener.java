/*
 * Callback for an exchange-code query: an error code and message, or JSON data.
 */
package com.dalnezo.ad;

import org.json.JSONObject;

public interface QueryExchangeCodeListener {
    void onFailed(int errCode, String errMsg);

    void onSuccess(JSONObject data);
}
