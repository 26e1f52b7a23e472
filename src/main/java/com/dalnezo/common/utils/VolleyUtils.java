/*
 * Sends GET and POST requests through one lazily created Volley queue and turns each reply into
 * one success or failure callback. Every variant parses the body into a BaseResponse envelope and
 * requires code 200. It then URL-decodes the envelope's data field as UTF-8 and parses it as a
 * JSON object for onSuccess; anything else goes to onFailure. The first three methods report
 * failures by message only, the last two with a numeric code too. Headers differ: the first GET
 * adds game identity headers, the JSON POST sets JSON accept and content types, and the coded
 * variants send the caller's map.
 */
package com.dalnezo.common.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnezo.sdk.api.BaseResponse;
import com.dalnezo.sdk.api.BaseResponseListener;
import com.dalnezo.sdk.api.BaseResponseV2Listener;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every call goes through one shared RequestQueue. Volley delivers the listener callbacks on the
 * main thread.
 */
public class VolleyUtils {

    /**
     * Set once under the class lock in getRequestQueue and never cleared in this class, so every
     * request shares one queue.
     */
    private static RequestQueue sRequestQueue;

    /**
     * The one RequestQueue of the process, made on first use from the application context.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            // Using the application context keeps the queue from holding on to an Activity passed
            // by the first caller.
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    /**
     * Success needs envelope code 200 and a non-blank data field that decodes to a JSON object; a
     * blank data field is reported as "data is null".
     */
    public static void doGet(final Context context, String url, final BaseResponseListener responseListener) {
        final RequestQueue requestQueue = getRequestQueue(context);
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String string) {
                // A null envelope is reported below as "request error".
                final BaseResponse apiResponse = BaseResponse.createAPIResult(string);
                if (apiResponse != null) {
                    if (apiResponse.getCode() == 200) {
                        try {
                            if (StringUtils.isNotBlank(apiResponse.getData())) {
                                // URLDecoder also turns '+' into a space; for example,
                                // %7B%22a%22%3A1%7D decodes to {"a":1}. A malformed percent escape
                                // throws IllegalArgumentException, and invalid JSON or a top-level
                                // array throws JSONException; both are caught below.
                                final String jsonStr = URLDecoder.decode(apiResponse.getData(), "utf-8");
                                if (StringUtils.isNotBlank(jsonStr)) {
                                    JSONObject data = new JSONObject(jsonStr);
                                    // onSuccess runs inside the try. An exception thrown by the
                                    // listener itself is therefore caught below and followed by an
                                    // onFailure call with its message.
                                    responseListener.onSuccess(data);
                                } else {
                                    responseListener.onFailure("data is null");
                                }
                            } else {
                                responseListener.onFailure("data is null");
                            }
                        } catch (Exception e) {
                            // The exception message, which may be null, is both logged and passed
                            // to the listener.
                            LogUtil.e("C7SDK@NetUtils", e.getMessage());
                            responseListener.onFailure(e.getMessage());
                        }
                    } else {
                        responseListener.onFailure(apiResponse.getMessage());
                    }
                } else {
                    responseListener.onFailure("request error");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("C7SDK@NetUtils", "onErrorResponse: " + volleyError.getMessage());
                // Transport errors, HTTP error statuses and timeouts arrive here instead of
                // onResponse, with Volley's message, which can be null.
                responseListener.onFailure(volleyError.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                final HashMap<String, String> headers = new HashMap<>();
                try {
                    final String cpCode = SettingSp.getInstance().getStringValue("game_cp_name", "");
                    headers.put("game-cp-id", SDKUtils.getGameCpId(cpCode));
                    headers.put("game-pkg-name", SDKUtils.getPackageName(context));
                } catch (Exception e) {
                }
                return headers;
            }
        };
        // add returns at once; the callbacks come later from the queue.
        requestQueue.add(stringRequest);
    }

    /**
     * Form POST: getParams supplies the body, which Volley encodes as URL-encoded form fields.
     * Failures are reported as in doGet above.
     */
    public static void doPost(final Context context, String url, final Map<String, String> params, final BaseResponseListener responseListener) {
        final RequestQueue requestQueue = getRequestQueue(context);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String string) {
                final BaseResponse apiResponse = BaseResponse.createAPIResult(string);
                // Null and non-200 share one branch here, but the messages match doGet: the server
                // message, or "request error" when there is no envelope.
                if (apiResponse != null && apiResponse.getCode() == 200) {
                    try {
                        if (StringUtils.isNotBlank(apiResponse.getData())) {
                            final String jsonStr = URLDecoder.decode(apiResponse.getData(), "utf-8");
                            if (StringUtils.isNotBlank(jsonStr)) {
                                JSONObject data = new JSONObject(jsonStr);
                                responseListener.onSuccess(data);
                            } else {
                                responseListener.onFailure("data is null");
                            }
                        } else {
                            responseListener.onFailure("data is null");
                        }
                    } catch (Exception e) {
                        LogUtil.e("C7SDK@NetUtils", e.getMessage());
                        responseListener.onFailure(e.getMessage());
                    }
                } else {
                    responseListener.onFailure(apiResponse != null ? apiResponse.getMessage() : "request error");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("C7SDK@NetUtils", "onErrorResponse: " + volleyError.getMessage());
                responseListener.onFailure(volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    public static void doPost(final Context context, String url, final JSONObject params, final BaseResponseListener responseListener) {
        final RequestQueue requestQueue = getRequestQueue(context);
        // JsonObjectRequest sends params as the JSON body and parses the reply itself. A non-JSON
        // reply therefore reaches the error listener as a parse error rather than onResponse.
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                final BaseResponse apiResponse = BaseResponse.createAPIResult(jsonObject);
                if (apiResponse != null) {
                    if (apiResponse.getCode() == 200) {
                        try {
                            if (StringUtils.isNotBlank(apiResponse.getData())) {
                                final String jsonStr = URLDecoder.decode(apiResponse.getData(), "utf-8");
                                // The extra "null" test reports a literal null data value as "data
                                // is null". The string-based variants instead fail inside new
                                // JSONObject and report the JSONException message.
                                if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("null")) {
                                    JSONObject data = new JSONObject(jsonStr);
                                    responseListener.onSuccess(data);
                                } else {
                                    responseListener.onFailure("data is null");
                                }
                            } else {
                                responseListener.onFailure("data is null");
                            }
                        } catch (Exception e) {
                            LogUtil.e("C7SDK@NetUtils", e.getMessage());
                            responseListener.onFailure(e.getMessage());
                        }
                    } else {
                        responseListener.onFailure(apiResponse.getMessage());
                    }
                } else {
                    // This missing-envelope message differs from the "request error" of the
                    // string-based variants.
                    responseListener.onFailure("apiResponse is null");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("C7SDK@NetUtils", "onErrorResponse: " + volleyError.getMessage());
                responseListener.onFailure(volleyError.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only these two headers are set here; the game identity headers of the first
                // doGet are not added.
                final HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Coded-failure variant. A non-200 envelope passes the server's code through; parse errors,
     * blank data and a missing envelope use 500.
     */
    public static void doGet(final Context context, String url, final Map<String, String> headers, final BaseResponseV2Listener responseListener) {
        final RequestQueue requestQueue = getRequestQueue(context);
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String string) {
                final BaseResponse apiResponse = BaseResponse.createAPIResult(string);
                if (apiResponse != null) {
                    if (apiResponse.getCode() == 200) {
                        try {
                            if (StringUtils.isNotBlank(apiResponse.getData())) {
                                final String jsonStr = URLDecoder.decode(apiResponse.getData(), "utf-8");
                                if (StringUtils.isNotBlank(jsonStr)) {
                                    JSONObject data = new JSONObject(jsonStr);
                                    // As in the first doGet, a throw from onSuccess is caught and
                                    // reported through onFailure with 500.
                                    responseListener.onSuccess(data);
                                } else {
                                    responseListener.onFailure(500, "data is null");
                                }
                            } else {
                                responseListener.onFailure(500, "data is null");
                            }
                        } catch (Exception e) {
                            LogUtil.e("C7SDK@NetUtils", e.getMessage());
                            responseListener.onFailure(500, e.getMessage());
                        }
                    } else {
                        // The server's own code and message pass through, so an envelope code of
                        // 403 reaches onFailure as 403 rather than 500.
                        responseListener.onFailure(apiResponse.getCode(), apiResponse.getMessage());
                    }
                } else {
                    responseListener.onFailure(500, "request error");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("C7SDK@NetUtils", "onErrorResponse: " + volleyError.getMessage());
                // Transport errors also use 500, whatever HTTP status came back, so a 500 here
                // does not mean the server sent 500.
                responseListener.onFailure(500, volleyError.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // The caller's map goes out as given, with no game identity headers added.
                return headers;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Combines the JSON body and "null" check of the JSON doPost with coded failures. The caller's
     * headers take the place of the Accept and Content-Type pair that variant sets.
     */
    public static void doPost(final Context context, String url, final JSONObject params, final Map<String, String> headers, final BaseResponseV2Listener responseListener) {
        final RequestQueue requestQueue = getRequestQueue(context);
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                final BaseResponse apiResponse = BaseResponse.createAPIResult(jsonObject);
                if (apiResponse != null) {
                    if (apiResponse.getCode() == 200) {
                        try {
                            if (StringUtils.isNotBlank(apiResponse.getData())) {
                                final String jsonStr = URLDecoder.decode(apiResponse.getData(), "utf-8");
                                if (StringUtils.isNotBlank(jsonStr) && !jsonStr.equals("null")) {
                                    JSONObject data = new JSONObject(jsonStr);
                                    responseListener.onSuccess(data);
                                } else {
                                    responseListener.onFailure(500, "data is null");
                                }
                            } else {
                                responseListener.onFailure(500, "data is null");
                            }
                        } catch (Exception e) {
                            LogUtil.e("C7SDK@NetUtils", e.getMessage());
                            responseListener.onFailure(500, e.getMessage());
                        }
                    } else {
                        responseListener.onFailure(apiResponse.getCode(), apiResponse.getMessage());
                    }
                } else {
                    // Same missing-envelope message as the JSON doPost, now with code 500.
                    responseListener.onFailure(500, "apiResponse is null");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("C7SDK@NetUtils", "onErrorResponse: " + volleyError.getMessage());
                responseListener.onFailure(500, volleyError.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

}
