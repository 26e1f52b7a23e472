/*
 * Wraps the vivo push client. initPush initializes it with the privacy statement accepted and then
 * checks the manifest. turnOnPush enables push and, on success, chains to fetchRegId, which
 * reports the obtained registration id to a remote endpoint through reportRegId. Failures along
 * the way are only logged or printed, so callers get no result back.
 */
package com.dalnezo.sdk.service;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.VolleyUtils;
import com.dalnezo.sdk.api.BaseResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoPushManager {

    /**
     * Asynchronously asks the client for its registration id and forwards it to reportRegId; on
     * failure only the error code is logged.
     */
    public static void fetchRegId(final Context context) {
        PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
            @Override
            public void onSuccess(String regId) {
                LogUtil.i("C7SDK@VPushManager", "GetRegId onSuccess regId=" + regId);
                reportRegId(context, regId);
            }

            @Override
            public void onFail(Integer errorCode) {
                LogUtil.e("C7SDK@VPushManager", "GetRegId onFail errorCode= " + errorCode);
            }
        });
    }

    /**
     * checkManifest runs even when initialize threw, since that exception is caught first.
     */
    public static void initPush(final Context context) {
        try {
            PushConfig config = new PushConfig.Builder()
                    .agreePrivacyStatement(true)
                    .build();
            PushClient.getInstance(context).initialize(config);
        } catch (VivoPushException e) {
            e.printStackTrace();
        }
        checkManifest(context);
    }

    public static void turnOnPush(final Context context) {
        // The client is obtained from the application context, while the original context is kept
        // for fetchRegId and the later post.
        PushClient.getInstance(context.getApplicationContext()).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                LogUtil.i("C7SDK@VPushManager", "TurnOnPush state= " + state);
                // state 0 means push was turned on successfully
                if (state == 0) {
                    fetchRegId(context);
                }
            }
        });
    }

    public static void checkManifest(Context context) {
        try {
            PushClient.getInstance(context).checkManifest();
        } catch (VivoPushException e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing for a null context or a null or empty regId; otherwise it posts the host
     * package name with the id and logs the response.
     */
    private static void reportRegId(Context context, String regId) {
        if (context == null || TextUtils.isEmpty(regId)) {
            return;
        }
        String url = "https://api.publisher.example/adview-api/pushApi/v1/reportRegId";
        JSONObject json = new JSONObject();
        try {
            json.put("pkgName", SDKUtils.getPackageName(context));
            json.put("regId", regId);
        } catch (JSONException e) {
            LogUtil.e("C7SDK@VPushManager", e.getMessage());
        }

        VolleyUtils.doPost(context, url, json, new BaseResponseListener() {

            @Override
            public void onSuccess(JSONObject response) {
                // A null success response is ignored instead of logged.
                if (response != null) {
                    LogUtil.i("C7SDK@VPushManager", "ReportRegId onSuccess callback=" + response.toString());
                }
            }

            @Override
            public void onFailure(String errMsg) {
                LogUtil.e("C7SDK@VPushManager", "ReportRegId onFailure errMsg=" + errMsg);
            }
        });
    }
}
