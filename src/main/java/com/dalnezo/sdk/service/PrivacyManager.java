/*
 * Downloads the user agreement and privacy policy texts and keeps them in a static in-memory map
 * keyed by request name. fetchPolicies starts two asynchronous GETs through the shared Volley
 * queue. Each response is parsed as a code/message/data envelope; its data is URL-decoded, parsed
 * again as JSON, and the content field is cached. getContent only reads that map, so it yields an
 * empty string until the matching response has been stored.
 */
package com.dalnezo.sdk.service;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalnezo.common.utils.VolleyUtils;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.StringUtils;
import com.dalnezo.sdk.api.BaseResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐私政策内容管理器
 */
public class PrivacyManager {
    // 单例
    private static final PrivacyManager INSTANCE = new PrivacyManager();
    /**
     * Filled only by successful responses in requestContent; a later response for the same key
     * replaces the earlier text.
     */
    private static Map<String, String> contentCache = new HashMap<>();

    private PrivacyManager() {
    }

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null when the body is not valid JSON. Missing fields fall back to code 0 and an
     * empty message and data, which onResponse then treats as no content.
     */
    private BaseResponse parseResponse(String response) {
        BaseResponse result = null;
        try {
            JSONObject json = new JSONObject(response);
            result = new BaseResponse();
            result.setCode(json.optInt("code", 0));
            result.setMessage(json.optString("message", ""));
            result.setData(json.optString("data", ""));
        } catch (JSONException e) {
            LogUtil.e("C7SDK@PrivacyManager", e.getMessage());
        }
        return result;
    }

    /**
     * The pkgName argument becomes the appId path segment; the package segment is read from the
     * Context instead.
     */
    public void fetchPolicies(Context context, String pkgName) {
        String contentUrl = "https://api.publisher.example/adview-api/legal";
        requestContent(context, contentUrl, pkgName, "getUserAgreement");
        requestContent(context, contentUrl, pkgName, "getPrivacyPolicy");
    }

    public String getContent(String summary) {
        if (contentCache != null && contentCache.containsKey(summary)) {
            return contentCache.get(summary);
        }
        return "";
    }

    /**
     * Builds the path as base/summary/channel/appId/package, for example
     * base/getPrivacyPolicy/ch1/app1/com.x. The cache key is summary, so the two calls from
     * fetchPolicies never overwrite each other.
     */
    private void requestContent(Context context, String baseUrl, String appId, final String summary) {
        String pkgName = SDKUtils.getPackageName(context);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(baseUrl);
        stringBuilder.append("/");
        stringBuilder.append(summary);
        stringBuilder.append("/");
        stringBuilder.append(SDKUtils.getUmengAnalyticsChannel(context));
        stringBuilder.append("/");
        stringBuilder.append(appId);
        stringBuilder.append("/");
        stringBuilder.append(pkgName);
        LogUtil.i("C7SDK@PrivacyManager", "url=" + stringBuilder.toString());
        RequestQueue queue = VolleyUtils.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, stringBuilder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BaseResponse result = parseResponse(response);
                if (result != null) {
                    // Only a 200 code with non-blank data is used; anything else leaves the cache
                    // untouched.
                    if (result.getCode() == 200 && StringUtils.isNotBlank(result.getData())) {
                        String content = "";
                        try {
                            // The data field is itself URL-encoded JSON; for example,
                            // %7B%22content%22%3A%22hi%22%7D decodes to {"content":"hi"}, which
                            // stores hi.
                            content = URLDecoder.decode(result.getData(), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            LogUtil.e("C7SDK@PrivacyManager", e.getMessage());
                        }
                        if (StringUtils.isNotBlank(content)) {
                            try {
                                JSONObject json = new JSONObject(content);
                                // A decoded object without a content field caches an empty string
                                // for this key.
                                content = json.optString("content", "");
                                contentCache.put(summary, content);
                            } catch (JSONException e) {
                                LogUtil.e("C7SDK@PrivacyManager", e.getMessage());
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("C7SDK@PrivacyManager", "onErrorResponse: " + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return new HashMap<>();
            }
        };
        // 将StringRequest对象添加到RequestQueue
        queue.add(stringRequest);
    }
}
