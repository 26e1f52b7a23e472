/*
 * Keeps one remote ad configuration as a JSONObject that every getter reads. init restores the
 * last saved copy from SettingSp and then calls refresh. refresh fetches a new copy over HTTP and,
 * on success, replaces conf, saves it and copies a few values to their own SettingSp keys. Every
 * getter reads conf through optInt or optLong with a default, so a missing key, a failed fetch or
 * an empty saved copy each yield that default. SettingSp must be initialised before init runs.
 */
package com.dalnezo.ad;

import android.content.Context;
import android.text.TextUtils;

import com.dalnezo.Config;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.VolleyUtils;
import com.dalnezo.sdk.api.BaseResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-game ad strategy, a remote config keyed by cp id. init (app start) and refresh (activity
 * create) fetch it; the last answer is kept in SettingSp and read back at init. Until anything has
 * come, the defaults below apply: banners, interstitials and rewarded video on, the rest off.
 */
public class AdManager {
    private static final String TAG = "C7SDK@AdManager";
    private static final String CONFIG_URL = "https://config-api.example/adview-api/vivoTfapp/getAdConf";
    private static final String SP_CONFIG = "ad_manager_config";
    private static final AdManager instance = new AdManager();

    /**
     * Starts empty, so every getter returns its default until init or refresh fills it.
     */
    private JSONObject conf = new JSONObject();
    /**
     * Sent as the platform query parameter; stays 1 until init sets it.
     */
    private int platform = 1;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Reads the kept config, then fetches the current one. SettingSp must be initialised first.
     */
    public void init(Context context, String cpId, int platform) {
        this.platform = platform;
        try {
            String kept = SettingSp.getInstance().getStringValue(SP_CONFIG);
            // An empty or missing saved string gives an empty config rather than a parse error; a
            // malformed one throws JSONException, and conf then keeps its previous value.
            conf = TextUtils.isEmpty(kept) ? new JSONObject() : new JSONObject(kept);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        // The fetch runs even when the saved copy failed to parse.
        refresh(context, cpId);
    }

    public void refresh(Context context, String cpId) {
        // With the feature switch off or no context there is no request, and conf stays as it is.
        if (!Config.UnionParam.ENABLE_AD_MANAGER || context == null) {
            return;
        }
        // A null cpId is sent as an empty value; for example cpId "12" and platform 1 end the
        // query with cpId=12&pkgName=<package>&platform=1.
        String url = CONFIG_URL + "?cpId=" + (cpId == null ? "" : cpId) + "&pkgName=" + SDKUtils.getPackageName(context) + "&platform=" + platform;
        VolleyUtils.doGet(context, url, new BaseResponseListener() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.i(TAG, "AdConfig " + data.toString());
                // The whole answer replaces conf, so keys missing from it fall back to the
                // getters' defaults, not to earlier values.
                conf = data;
                SettingSp.getInstance().setStringValue(SP_CONFIG, data.toString());
                // Only a positive splashAdTime is stored, so 0 or a missing key leaves the value
                // stored earlier in place.
                if (data.optInt("splashAdTime", 0) > 0) {
                    SettingSp.getInstance().setIntValue("splash_ad_time", data.optInt("splashAdTime"));
                }
                keepString(data, "appTitle", "app_title");
                keepString(data, "appDesc", "app_desc");
                keepString(data, "vivoMediaId", "vivo_media_id");
            }

            @Override
            public void onFailure(String errMsg) {
                // On failure, conf and the saved copy both keep the last good answer.
                LogUtil.e(TAG, "AdConfig errMsg=" + errMsg);
            }
        });
    }

    /**
     * Copies the field called name to SettingSp under key only when it is non-empty, so an empty
     * or missing field never erases a value stored earlier.
     */
    private void keepString(JSONObject data, String name, String key) {
        if (!TextUtils.isEmpty(data.optString(name))) {
            SettingSp.getInstance().setStringValue(key, data.optString(name));
        }
    }

    /** Attribution reports (AdTracker) and device ids. */
    public boolean enableKBI() {
        // With no kbiStatus key, the default follows the build switch: 1, and so true, when
        // attribution analytics is enabled in Config.
        return conf.optInt("kbiStatus", Config.UnionParam.ENABLE_ATTRIBUTION_ANALYTICS ? 1 : 0) == 1;
    }

    /** Anti-cheat check gating interstitials and auto login. */
    public boolean enableDefender() {
        return conf.optInt("defenderStatus", 0) == 1;
    }

    /** Ad event log (AdEventTracker). */
    public boolean enableEventLog() {
        // On by default; only an explicit value other than 1 turns it off.
        return conf.optInt("eventLogStatus", 1) == 1;
    }

    public int getGameCommentStatus() {
        return conf.optInt("gameCommentStatus", 0);
    }

    public int getGameCommentShowByOpenCount() {
        return conf.optInt("gameCommentShowByOpenCount", 0);
    }

    /** Seconds. */
    public int getGameCommentShowByDuration() {
        return conf.optInt("gameCommentShowByDuration", 0);
    }

    public int getAntiAddiStatus() {
        return conf.optInt("antiAddiStatus", 0);
    }

    /** Percent. */
    public int getNativeBannerTouchClsClickRate() {
        return conf.optInt("nativeBannerTouchClsClickRate", 0);
    }

    /** Percent. */
    public int getNativeInsertTouchClsClickRate() {
        return conf.optInt("nativeInsertTouchClsClickRate", 0);
    }

    public int getGameMixStatus() {
        return conf.optInt("gameMixStatus", 0);
    }

    public int getExitGameAdStatus() {
        return conf.optInt("exitGameAdStatus", 0);
    }

    public int getExitGameAdType() {
        return conf.optInt("exitGameAdType", 0);
    }

    /** Seconds. */
    public int getNativeBannerRefreshTime() {
        return conf.optInt("nativeBannerRefreshTime", 0);
    }

    /** 0 turns interstitials off. */
    public int getInsertFrequency() {
        // The default of 1 keeps interstitials on until a config says otherwise.
        return conf.optInt("insertFrequency", 1);
    }

    /** Seconds. */
    public int getNativeInsertShowIntervalTime() {
        return conf.optInt("nativeInsertShowIntervalTime", 0);
    }

    /** 0 turns banners off. */
    public int getNativeBannerStatus() {
        // The default of 1 keeps banners on until a config says otherwise.
        return conf.optInt("nativeBannerStatus", 1);
    }

    public int getInsertStrategy() {
        return conf.optInt("insertStrategy", 0);
    }

    /** AdDisplayMode type id. */
    public int getBannerStrategy() {
        return conf.optInt("bannerStrategy", 0);
    }

    public int getRestartSplashStatus() {
        return conf.optInt("restartSplashStatus", 0);
    }

    /** Seconds. */
    public int getRestartSplashIntervalTime() {
        return conf.optInt("restartSplashIntervalTime", 0);
    }

    /** Seconds. */
    public int getCronInsertShowIntervalTime() {
        return conf.optInt("cronInsertShowIntervalTime", 0);
    }

    /** Milliseconds. */
    public long getNativeInsertDelayTime() {
        return conf.optLong("nativeInsertDelayTime", 0L);
    }

    public int getInsertVideoStatus() {
        return conf.optInt("insertVideoStatus", 0);
    }

    public int getInsertVideoFrequency() {
        return conf.optInt("insertVideoFrequency", 0);
    }

    public int getInsertBlendSplashFrequency() {
        return conf.optInt("insertBlendSplashFrequency", 0);
    }

    public int getInsertBlendRewardVideoFrequency() {
        return conf.optInt("insertBlendRewardVideoFrequency", 0);
    }
}
