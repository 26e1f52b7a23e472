/*
 * Reports ad lifecycle events to a remote log endpoint. init must run once with a Context before
 * getInstance, which throws otherwise. trackAdEvent then builds a JSON record from the event
 * arguments plus the host package name and the stored login uid. It posts the record through
 * VolleyUtils only when AdManager has event logging enabled, and the response is only logged.
 */
package com.dalnezo.sdk.service;

import android.content.Context;

import com.dalnezo.ad.AdManager;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.VolleyUtils;
import com.dalnezo.sdk.api.BaseResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告日志统计管理器
 */
public class AdEventTracker {

    private static final String LOG_ADDRESS = "https://events.tracker.example/eventLog/v1/adEvent";
    private static final String TAG = "C7SDK@EventLogManager";
    /**
     * Set once by init and never reset; getInstance throws until it is set.
     */
    private static AdEventTracker instance;
    private Context context;

    private AdEventTracker(Context context) {
        this.context = context;
    }

    public static AdEventTracker getInstance() {
        if (instance == null) {
            throw new RuntimeException("AdTracker must be init before call getInstance().");
        }
        return instance;
    }

    /**
     * Later calls keep the first instance and ignore their Context, yet still log the success
     * line.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (AdEventTracker.class) {
                if (instance == null) {
                    instance = new AdEventTracker(context);
                }
            }
        }
        LogUtil.i(TAG, "EventLogManager init success");
    }

    public void trackAdEvent(String adType, String adAction, String adSlotId, int errCode, String msg) {
        if (context == null) {
            return;
        }
        // With logging disabled, nothing is built or sent.
        if (AdManager.getInstance().enableEventLog()) {
            JSONObject json = new JSONObject();
            try {
                json.put("pkgName", SDKUtils.getPackageName(context));
                json.put("uid", SettingSp.getInstance().getStringValue("login_uid"));
                json.put("adType", adType);
                json.put("adAction", adAction);
                json.put("adSlotId", adSlotId);
                json.put("errCode", errCode);
                json.put("errMsg", msg);
                // Unix time in seconds; for example, 1700000000123 ms becomes 1700000000.
                json.put("timestamp", System.currentTimeMillis() / 1000);
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
            }

            VolleyUtils.doPost(context, LOG_ADDRESS, json, new BaseResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    LogUtil.i(TAG, response.toString());
                }

                @Override
                public void onFailure(String errMsg) {
                    LogUtil.e(TAG, errMsg);
                }
            });
        }
    }
}
