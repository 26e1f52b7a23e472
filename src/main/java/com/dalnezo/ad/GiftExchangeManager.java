/*
 * Redeems a gift exchange code in two HTTP steps through the shared Volley queue. A GET first
 * checks the code with the server. Only when that reply reports result 1002, and no local flag
 * marks the gift as used, does a POST perform the exchange. Both requests send the same set of
 * signed headers and unwrap the same envelope, a JSON object whose data field holds URL-encoded
 * JSON. A successful exchange stores a boolean in SettingSp under MD5(giftName) + "_" + giftCode,
 * and the next query step reads it to refuse a repeat.
 */
package com.dalnezo.ad;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.dalnezo.common.utils.VolleyUtils;
import com.dalnezo.common.utils.DisplayUtil;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.MD5Util;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.SignUtils;
import com.dalnezo.common.utils.StringUtils;
import com.dalnezo.sdk.api.BaseResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An eagerly created singleton with no fields of its own; the only state it keeps between calls is
 * the used-gift flags in SettingSp.
 */
public class GiftExchangeManager {
    
    private static final GiftExchangeManager instance = new GiftExchangeManager();
    
    private GiftExchangeManager(){}
    
    public static GiftExchangeManager getInstance(){
        return instance;
    }
    
    /**
     * An empty or null code fails at once with 1003 and sends no request. Otherwise the outcome
     * reaches listener later, from the Volley response callbacks of the query and then the
     * exchange request.
     */
    public void exchange(final Context context, final String cpId, final String code, final GiftExchangeListener listener) {

        if(TextUtils.isEmpty(code)) {
            listener.onFailed(1003, "请填写兑换码！");
            return;
        }

        queryExchangeCode(context, cpId, code, new QueryExchangeCodeListener() {
            
            @Override
            public void onSuccess(JSONObject jsonObj) {
                // Only result 1002 counts as a valid code. A missing result reads as 0 and, like
                // any other value, goes to the else branch with the server's message.
                int ret = jsonObj.optInt("result", 0);
                jsonObj.optInt("exchangeCodeType", 0);
                String giftCode = jsonObj.optString("giftCode", "");
                String giftName = jsonObj.optString("giftName", "");
                String message = jsonObj.optString("message", "");
                if (ret == 1002) {
                    //口令成功才会查询是否兑换过
                    String cacheKey = MD5Util.getMD5String(giftName) + "_" + giftCode;
                    // This key must equal the one doExchange stores from the exchange reply, so
                    // the check works only when both replies carry the same giftName and giftCode;
                    // for example, giftName "VIP" and giftCode "G1" give md5("VIP") + "_G1" in
                    // both places.
                    boolean used = SettingSp.getInstance().getBooleanValue(cacheKey);
                    if (used) {
                        listener.onFailed(1003, "已经兑换过了！");
                    } else {
                        doExchange(context, cpId, code, listener);
                    }
                } else {
                    // A server-side rejection passes the server's own result code and message
                    // through unchanged.
                    listener.onFailed(ret, message);
                }
            }
            
            @Override
            public void onFailed(int errorCode, String message) {
                // A transport or envelope failure in the query step keeps its error code but
                // replaces the message with a fixed text.
                listener.onFailed(errorCode, "兑换失败");
            }
        });
    }
    
    /**
     * Posts the code and the user id as a JSON body through the shared request queue.
     */
    private void doExchange(final Context context, final String cpId, final String code, final GiftExchangeListener listener) {
        
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("code", code);
        // The user id is read at call time and is sent only with the exchange, not with the query.
        requestParams.put("userId", SDKUtils.getUid(context));
        JSONObject requestJson = new JSONObject(requestParams);
        RequestQueue requestQueue = VolleyUtils.getRequestQueue(context);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.gift.example/adview-api/giftExchange/exchange",
            requestJson, new Response.Listener<JSONObject>() {
                
                @Override
                public void onResponse(JSONObject response) {
                    LogUtil.i("C7SDK@GiftExchangeManager", response.toString());
                    BaseResponse resp = parseResponse(response.toString());
                    // Only an envelope with code 200 and non-blank data goes on. Every other case,
                    // including a body that isn't JSON (resp is null), ends with 1003 and an empty
                    // message.
                    if (null != resp && resp.getCode() == 200) {
                        if(StringUtils.isNotBlank(resp.getData())) {
                            String data = "";
                            try {
                                // The data field is URL-encoded JSON, and decoding it as UTF-8
                                // restores the object text. If the charset were rejected, data
                                // would stay empty and the blank check below would report 1003.
                                data = URLDecoder.decode(resp.getData(), "utf-8");
                                LogUtil.i("C7SDK@GiftExchangeManager", data);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            if (StringUtils.isNotBlank(data)) {
                                try {
                                    JSONObject json = new JSONObject(data);
                                    int ret = json.optInt("result", 0);
                                    int type = json.optInt("exchangeCodeType", 0);
                                    String giftCode = json.optString("giftCode", "");
                                    String giftName = json.optString("giftName", "");
                                    String message = json.optString("message", "");
                                    // The gift is marked as used before success is reported, so a
                                    // later exchange call for the same giftName and giftCode is
                                    // refused in the query step.
                                    if (ret == 1002) {
                                        String cacheKey = MD5Util.getMD5String(giftName) + "_" + giftCode;
                                        SettingSp.getInstance().setBooleanValue(cacheKey, true);
                                        listener.onSuccess(type, giftCode, giftName);
                                    } else {
                                        listener.onFailed(ret, message);
                                    }
                                } catch (JSONException e) {
                                    LogUtil.i("C7SDK@GiftExchangeManager", e.getMessage());
                                    listener.onFailed(1003, "");
                                }
                            }else {
                                listener.onFailed(1003, "");
                            }
                        }else {
                            listener.onFailed(1003, "");
                        }
                    }else {
                        listener.onFailed(1003, "");
                    }
                }
            }, new Response.ErrorListener() {
                
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network, timeout and HTTP error statuses all come through here and end as
                    // 1003 with an empty message.
                    LogUtil.e("C7SDK@GiftExchangeManager", "onErrorResponse: "+error.getMessage());
                    listener.onFailed(1003, "");
                }
            }) {
            
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The cp id and package name sit in their own try block, so a failure in the block
                // below can't drop them.
                try {
                    headers.put("game-cp-id", cpId);
                    headers.put("game-pkg-name", SDKUtils.getPackageName(context));
                }catch (Exception e) {}
                
                try {
                    // The app name is URL-encoded as UTF-8 so that a non-ASCII name can go in an
                    // HTTP header.
                    headers.put("app_name", URLEncoder.encode(SDKUtils.getAppName(context), "utf-8"));
                    headers.put("app_channel", SDKUtils.getUmengAnalyticsChannel(context));
                    headers.put("app_version", String.valueOf(SDKUtils.getVersionCode(context)));
                    headers.put("sdk_version", "4780_6151_20240229");
                    headers.put("os_version", SDKUtils.getSystemVersion());
                    // Seconds since the epoch, truncated; for example, 12345678 ms becomes
                    // "12345".
                    headers.put("os_ts", String.valueOf(System.currentTimeMillis()/1000));
                    headers.put("p_type", SDKUtils.getSystemModel());
                    headers.put("pw", String.valueOf(DisplayUtil.getScreenWidth(context)));
                    headers.put("ph", String.valueOf(DisplayUtil.getScreenHeight(context)));
                    // The signature is built from the headers already in the map together with
                    // cpId, so it has to stay last. If any lookup above throws, the catch skips
                    // the rest of the block, sg included, and the partial map is sent as it is.
                    headers.put("sg", SignUtils.getSign(headers, cpId));
                }catch (Exception e) {}
                return headers;
            }
        };
        // Enqueuing returns at once; the listener above runs when the reply or error arrives.
        requestQueue.add(request);
    }
    
    /**
     * Sends a GET with the package name and the code as path segments. The code is URL-encoded
     * as one path segment.
     */
    private void queryExchangeCode(final Context context, final String cpId, final String code, final QueryExchangeCodeListener listener) {
        RequestQueue requestQueue = VolleyUtils.getRequestQueue(context);
        // Only the user's code is escaped here; the package name is appended to the path as it is.
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.gift.example/adview-api/giftExchange/queryExchangeCode/" + SDKUtils.getPackageName(context)+"/"+Uri.encode(code), new Response.Listener<String>() {
            
            @Override
            public void onResponse(String response) {
                // An unparsable body, a code other than 200, blank or undecodable data, or invalid
                // JSON fails with 1003, as a network error does.
                BaseResponse baseResponse = parseResponse(response);
                if (null != baseResponse) {
                    if(baseResponse.getCode() == 200) {
                        if (StringUtils.isNotBlank(baseResponse.getData())) {
                            String data = "";
                            try {
                                data = URLDecoder.decode(baseResponse.getData(), "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                LogUtil.e("C7SDK@GiftExchangeManager", e.getMessage());
                            }
                            if(StringUtils.isNotBlank(data)) {
                                try {
                                    JSONObject json = new JSONObject(data);
                                    // The whole decoded object goes to the caller, which reads
                                    // result, giftCode, giftName and message from it itself.
                                    listener.onSuccess(json);
                                } catch (JSONException e) {
                                    LogUtil.e("C7SDK@GiftExchangeManager", e.getMessage());
                                    listener.onFailed(1003, "");
                                }
                            }else {
                                listener.onFailed(1003, "");
                            }
                        }else {
                            listener.onFailed(1003, "");
                        }
                    }else {
                        listener.onFailed(1003, "");
                    }
                }else {
                    listener.onFailed(1003, "");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("C7SDK@GiftExchangeManager", "onErrorResponse: "+error.getMessage());
                listener.onFailed(1003, "");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                try {
                    headers.put("game-cp-id", cpId);
                    headers.put("game-pkg-name", SDKUtils.getPackageName(context));
                }catch (Exception e) {}
                
                try {
                    headers.put("app_name", URLEncoder.encode(SDKUtils.getAppName(context), "utf-8"));
                    headers.put("app_channel", SDKUtils.getUmengAnalyticsChannel(context));
                    headers.put("app_version", String.valueOf(SDKUtils.getVersionCode(context)));
                    headers.put("sdk_version", "4780_6151_20240229");
                    headers.put("os_version", SDKUtils.getSystemVersion());
                    headers.put("os_ts", String.valueOf(System.currentTimeMillis()/1000));
                    headers.put("p_type", SDKUtils.getSystemModel());
                    headers.put("pw", String.valueOf(DisplayUtil.getScreenWidth(context)));
                    headers.put("ph", String.valueOf(DisplayUtil.getScreenHeight(context)));
                    headers.put("sg", SignUtils.getSign(headers, cpId));
                }catch (Exception e) {}
                return headers;
            }
        };
        
        requestQueue.add(request);
    }
    
    /**
     * Unwraps the server envelope. It returns null only when the text can't be parsed as a JSON
     * object. Missing fields take defaults: code 0, which fails every 200 check, and empty message
     * and data. optString returns a nested value as its string form.
     */
    private BaseResponse parseResponse(final String response) {
        BaseResponse baseResponse = null;
        try {
            
            JSONObject resJson = new JSONObject(response);
            baseResponse = new BaseResponse();
            baseResponse.setCode(resJson.optInt("code", 0));
            baseResponse.setMessage(resJson.optString("message", ""));
            baseResponse.setData(resJson.optString("data", ""));
        } catch (JSONException e) {
            LogUtil.e("C7SDK@GiftExchangeManager", e.getMessage());
        }
        return baseResponse;
    }

}
