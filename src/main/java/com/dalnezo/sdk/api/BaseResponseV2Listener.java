/*
 * Result of a server call like BaseResponseListener, except that failures also carry a numeric
 * code.
 */
package com.dalnezo.sdk.api;

import org.json.JSONObject;

public interface BaseResponseV2Listener {
    void onSuccess(JSONObject data);

    void onFailure(int code, String message);
}
