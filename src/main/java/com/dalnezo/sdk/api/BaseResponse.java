/*
 * Holds the code, message and data of a server answer. Both static factories hand parsing to
 * SDKUtils.createAPIResult.
 */
package com.dalnezo.sdk.api;

import com.dalnezo.common.utils.SDKUtils;

import org.json.JSONObject;

/**
 * Envelope of every answer of the SDK's servers: {code, message, data}.
 */
public class BaseResponse {
    private int code;
    private String message;
    /**
     * data stays raw text; callers parse it further.
     */
    private String data;

    /**
     * Same as SDKUtils.createAPIResult: null when the text is not JSON.
     */
    public static BaseResponse createAPIResult(String json) {
        return SDKUtils.createAPIResult(json);
    }

    public static BaseResponse createAPIResult(JSONObject json) {
        // String.valueOf turns a null JSONObject into the text "null", so parsing receives that
        // string instead of failing here.
        return SDKUtils.createAPIResult(String.valueOf(json));
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
