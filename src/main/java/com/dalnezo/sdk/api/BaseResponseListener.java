/*
 * Result of a server call: the parsed data object on success, or a message text on failure.
 */
package com.dalnezo.sdk.api;

import org.json.JSONObject;

public interface BaseResponseListener {
    void onSuccess(JSONObject data);

    void onFailure(String message);
}
