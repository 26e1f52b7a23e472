/*
 * Sends a GET to one outside site through the shared Volley queue and reports only whether any
 * answer came.
 */
package com.dalnezo.common.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class HttpUtils {

    /**
     * Asks whether Google's site answers from this device (reachable only through a VPN in the
     * SDK's market). The answer arrives later on the listener.
     */
    public static void isOpenGoogle(Context context, final IOpenUrlListener listener) {
        // Any successful response calls onSuccess; any error, time-out or lack of network calls
        // onError. The body is ignored.
        StringRequest request = new StringRequest(Request.Method.GET, "https://www.google.com",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onSuccess();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError();
                    }
                });
        // The request is only queued here, so this method returns before either callback runs.
        VolleyUtils.getRequestQueue(context).add(request);
    }
}
