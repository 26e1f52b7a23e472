/*
 * Counts ad events locally and, once a server-configured threshold is reached, posts one signed
 * attribution report. init creates the singleton that getInstance requires, and fetchEventConfig
 * then fills two threshold maps, one for ACTIVATION and one for OTHER, from a remote config.
 * reportEvent throttles calls and feeds each event name to both paths. Each path keeps a per-event
 * counter in SettingSp, asks VivoUnionSDK for channel info when the counter equals its threshold,
 * and calls sendReport. A response with errcode 0 sets a per-type flag that stops further reports
 * of that type.
 */
package com.dalnezo.ad;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.dalnezo.analytics.MDIDHelper;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.VolleyUtils;
import com.dalnezo.sdk.api.BaseResponseListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdTracker {
    /**
     * Created once by init; getInstance throws until then.
     */
    private static AdTracker instance;
    private Context context;
    /**
     * Maps an event name to the count needed before reporting; filled by fetchEventConfig, so
     * until that succeeds every event is treated as not defined.
     */
    private static Map<String, Integer> activationThresholds;
    private static Map<String, Integer> otherThresholds;
    /**
     * Serializes reportEvent, so that reading and writing the throttle timestamp and the counter
     * updates after it happen one caller at a time.
     */
    private ReentrantLock lock = new ReentrantLock();

    /**
     * Replaces both static maps with empty ones; init calls this only once.
     */
    private AdTracker(Context context) {
        this.context = context;
        activationThresholds = new HashMap();
        otherThresholds = new HashMap();
    }

    private String getBrand() {
        return Build.BRAND;
    }

    private String getOaid() {
        // Turns a null or empty OAID into an empty string, so the report JSON always carries the
        // oaid key.
        return TextUtils.isEmpty(MDIDHelper.getInstance().getOAID()) ? "" : MDIDHelper.getInstance().getOAID();
    }

    private String getDeviceType() {
        // Builds the ptype field as brand, a dash, then model.
        return getBrand() + "-" + getModel();
    }

    private String getModel() {
        return Build.MODEL;
    }

    public static AdTracker getInstance() {
        if (instance == null) {
            throw new RuntimeException("AdTracker must be init before call getInstance().");
        }
        return instance;
    }

    /**
     * Joins entries with sorted keys and skips null values, e.g. {b=2, a=1} gives a=1&b=2, and
     * deleting the last character drops the trailing ampersand. If every value is null the builder
     * is empty, the delete throws and the catch returns an empty string, the same result as a null
     * or empty map. Keys that cannot be compared with each other also end in an empty string.
     */
    public static String getUrlParamsFromMap(Map param) {
        if (param == null || param.size() == 0) {
            return "";
        }
        try {
            List keys = new ArrayList(param.keySet());
            Collections.sort(keys);
            StringBuilder stringBuilder = new StringBuilder();
            for (Object key : keys) {
                Object value = param.get(key);
                if (value == null) {
                    continue;
                }
                stringBuilder.append(key + "=" + value + "&");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            return stringBuilder.toString();
        }  catch (Exception e) {
            return "";
        }
    }

    private String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Double-checked creation under the class lock; later calls keep the first context and only
     * log.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (AdTracker.class) {
                if (instance == null) {
                    instance = new AdTracker(context);
                }
            }
        }
        LogUtil.i("C7SDK@AdTracker", "init success");
    }

    /**
     * 事件上报
     */
    public void reportEvent(String eventName) {
        try {
            lock.lock();
            // The stored value is the time of the last accepted event, in milliseconds, and 0
            // means none yet.
            long timeInterval = SettingSp.getInstance().getLongValue("tracker_time_interval");
            LogUtil.i("C7SDK@AdTracker", "eventName=" + eventName + ", timeInterval=" + timeInterval);
            // Events within 3000 ms of the last accepted one are dropped, not queued: with
            // last=10000, now=12500 returns and now=13001 passes. The timestamp is written only
            // after this check, so a dropped call does not extend the window.
            if (timeInterval != 0L && System.currentTimeMillis() <= 3000L + timeInterval) {
                return;
            }
            SettingSp.getInstance().setLongValue("tracker_time_interval", System.currentTimeMillis());
            reportActivationEvent(eventName);
            reportOtherEvent(eventName);
        } catch (Exception e) {
            LogUtil.e("C7SDK@AdTracker", e.getMessage());
        } finally {
            lock.unlock();
        }
    }

    private void reportActivationEvent(String eventName) {
        // Returns silently when there is no context, the KBI switch is off, or the name is empty.
        if (this.context == null || !AdManager.getInstance().enableKBI() || TextUtils.isEmpty(eventName)) {
            return;
        } else if (activationThresholds == null || activationThresholds.get(eventName) == null || activationThresholds.get(eventName) <= 0) {
            LogUtil.e("C7SDK@AdTracker", "Tracker ActivationEvent [" + eventName + "] not defined");
            return;
        }
        LogUtil.i("C7SDK@AdTracker", "Tracker Report ActivationEvent [" + eventName + "]");
        // The counter key comes from the lower-cased name, e.g. interstitial_show gives
        // activation_interstitial_show_count; the count stops rising once it reaches the
        // threshold.
        int count = SettingSp.getInstance().getInt("activation_" + eventName.toLowerCase() + "_count", 0);
        if (count < activationThresholds.get(eventName)) {
            ++count;
            SettingSp.getInstance().setIntValue("activation_" + eventName.toLowerCase() + "_count", count);
        }
        LogUtil.i("C7SDK@AdTracker", "SaveSP name=activation_" + eventName.toLowerCase() + "_count, value=" + count);
        boolean reported = SettingSp.getInstance().getBooleanValue("tracker_interstitial_show_reported", false);
        // Because the count stays at the threshold, every later accepted event also matches, so a
        // report is attempted on each one until a success sets the flag. That flag key is shared
        // by all activation events, so one success stops activation reports for every name.
        if (count == activationThresholds.get(eventName) && !reported) {
            // Channel info arrives asynchronously; an empty value skips the report without setting
            // the flag, which leaves the attempt to the next event.
            VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
                @Override
                public void onReadResult(String vivoChannelInfo) {
                    Log.i("C7SDK@AdTracker", "vivoChannelInfo=" + vivoChannelInfo);
                    if (!TextUtils.isEmpty(vivoChannelInfo)) {
                        sendReport(vivoChannelInfo, "ACTIVATION", eventName, new BaseResponseListener() {
                            @Override
                            public void onFailure(String errMsg) {
                                LogUtil.e("C7SDK@AdTracker", "Report ActivationEvent onFailure errMsg=" + errMsg);
                            }

                            @Override
                            public void onSuccess(JSONObject response) {
                                if (response != null) {
                                    try {
                                        LogUtil.i("C7SDK@AdTracker", "Report ActivationEvent onSuccess" + response.toString());
                                        // Only errcode 0 counts as delivered; a missing errcode
                                        // reads as -1 and leaves the flag unset.
                                        if (response.optInt("errcode", -1) == 0) {
                                            SettingSp.getInstance().setBooleanValue("tracker_interstitial_show_reported", true);
                                        }
                                    } catch (Exception e) {
                                        LogUtil.e("C7SDK@AdTracker", e.getMessage());
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Follows the same flow as reportActivationEvent, but with other_ counter keys, the OTHER
     * event type and its own shared reported flag.
     */
    private void reportOtherEvent(String eventName) {
        if (context == null || !AdManager.getInstance().enableKBI() || TextUtils.isEmpty(eventName)) {
            return;
        } else if (otherThresholds == null || otherThresholds.get(eventName) == null || otherThresholds.get(eventName) <= 0) {
            LogUtil.e("C7SDK@AdTracker", "Tracker OtherEvent [" + eventName + "] not defined");
            return;
        }
        LogUtil.i("C7SDK@AdTracker", "Tracker Report OtherEvent [" + eventName + "]");
        int count = SettingSp.getInstance().getInt("other_" + eventName.toLowerCase() + "_count", 0);
        if (count < otherThresholds.get(eventName)) {
            ++count;
            SettingSp.getInstance().setIntValue("other_" + eventName.toLowerCase() + "_count", count);
        }
        LogUtil.i("C7SDK@AdTracker", "SaveSP name=other_" + eventName.toLowerCase() + "_count, value=" + count);
        boolean reported = SettingSp.getInstance().getBooleanValue("tracker_other_event_reported", false);
        if (count == otherThresholds.get(eventName) && !reported) {
            VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
                @Override
                public void onReadResult(String vivoChannelInfo) {
                    Log.i("C7SDK@AdTracker", "vivoChannelInfo=" + vivoChannelInfo);
                    if (!TextUtils.isEmpty(vivoChannelInfo)) {
                        sendReport(vivoChannelInfo, "OTHER", eventName, new BaseResponseListener() {
                            @Override
                            public void onFailure(String errMsg) {
                                LogUtil.e("C7SDK@AdTracker", "Report OtherEvent onFailure errMsg=" + errMsg);
                            }

                            @Override
                            public void onSuccess(JSONObject response) {
                                if (response != null) {
                                    try {
                                        LogUtil.i("C7SDK@AdTracker", "Report OtherEvent onSuccess" + response.toString());
                                        if (response.optInt("errcode", -1) == 0) {
                                            SettingSp.getInstance().setBooleanValue("tracker_other_event_reported", true);
                                        }
                                    } catch (Exception e) {
                                        LogUtil.e("C7SDK@AdTracker", e.getMessage());
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Does nothing unless enableKBI is on; until the response arrives the threshold maps stay
     * empty and every event is logged as not defined.
     */
    protected void fetchEventConfig() {
        if (!AdManager.getInstance().enableKBI()) {
            return;
        }
        VolleyUtils.doGet(context, "https://config-api.example/adview-api/vivoTfapp/getConfV2", new BaseResponseListener() {
            @Override
            public void onFailure(String errMsg) {
                LogUtil.e("C7SDK@AdTracker", "GetEvent errMsg=" + errMsg);
            }

            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    try {
                        LogUtil.i("C7SDK@AdTracker", "GetEvent " + response.toString());
                        JSONArray eventsConf = response.optJSONArray("events");
                        if (eventsConf != null && eventsConf.length() > 0) {
                            for (int index = 0; index < eventsConf.length(); ++index) {
                                JSONObject eventConf = eventsConf.optJSONObject(index);
                                // Entries without an eventType are skipped, and types other than
                                // ACTIVATION and OTHER are ignored.
                                if (eventConf != null && !TextUtils.isEmpty(eventConf.optString("eventType"))) {
                                    String eventType = eventConf.optString("eventType");
                                    // Each absent count defaults to -1, which the report paths
                                    // treat as not defined. The JSON fields map to fixed event
                                    // names, e.g. bannerClickCount becomes the banner_click
                                    // threshold.
                                    int interstitialShowCount = eventConf.optInt("interstitialShowCount", -1);
                                    int interstitialClickCount = eventConf.optInt("interstitialClickCount", -1);
                                    int bannerShowCount = eventConf.optInt("bannerShowCount", -1);
                                    int bannerClickCount = eventConf.optInt("bannerClickCount", -1);
                                    int allAdClickCount = eventConf.optInt("allAdClickCount", -1);
                                    if (eventType.equals("ACTIVATION")) {
                                        // A later entry of the same type overwrites all five
                                        // thresholds.
                                        activationThresholds.put("interstitial_show", Integer.valueOf(interstitialShowCount));
                                        activationThresholds.put("interstitial_click", Integer.valueOf(interstitialClickCount));
                                        activationThresholds.put("banner_show", Integer.valueOf(bannerShowCount));
                                        activationThresholds.put("banner_click", Integer.valueOf(bannerClickCount));
                                        activationThresholds.put("all_ad_click", Integer.valueOf(allAdClickCount));
                                    } else if (eventType.equals("OTHER")) {
                                        otherThresholds.put("interstitial_show", Integer.valueOf(interstitialShowCount));
                                        otherThresholds.put("interstitial_click", Integer.valueOf(interstitialClickCount));
                                        otherThresholds.put("banner_show", Integer.valueOf(bannerShowCount));
                                        otherThresholds.put("banner_click", Integer.valueOf(bannerClickCount));
                                        otherThresholds.put("all_ad_click", Integer.valueOf(allAdClickCount));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds the report body, signs it and queues a POST; the result comes back on listener
     * through the Volley callbacks.
     */
    private void sendReport(String clientChannelInfo, String eventType, String eventName, BaseResponseListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            String imei = getImeiOrEmpty(context);
            String oaid = getOaid();
            // The Android ID is sent as its MD5 hex digest, or as an empty string when
            // unavailable.
            String androidid = TextUtils.isEmpty(getAndroidId(context)) ? "" : md5(getAndroidId(context));
            String packageName = SDKUtils.getPackageName(context);
            jsonObject.put("v", "3.1");
            jsonObject.put("appPackage", packageName);
            jsonObject.put("imei", imei);
            jsonObject.put("oaid", oaid);
            jsonObject.put("androidid", androidid);
            jsonObject.put("clientChannelInfo", clientChannelInfo);
            jsonObject.put("ptype", getDeviceType());
            jsonObject.put("osver", getOsVersion());
            jsonObject.put("eventType", eventType);
            jsonObject.put("eventName", eventName);
            jsonObject.put("timestamp", System.currentTimeMillis());
            // sign covers every field put so far: MD5 of (MD5 of the package name followed by the
            // sorted key=value string). It must stay the last put, so any new field has to be
            // added above it. The timestamp makes each signature differ from call to call.
            jsonObject.put("sign", md5(md5(packageName) + getUrlParamsFromMap(jsonToMap(jsonObject))));
            Log.i("C7SDK@AdTracker", jsonObject.toString());
        } catch (JSONException e) {
            LogUtil.e("C7SDK@AdTracker", e.getMessage());
        }
        // 创建一个请求队列
        try {
            LogUtil.i("C7SDK@AdTracker", "report start");
            RequestQueue queue = VolleyUtils.getRequestQueue(context);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://report-api.example/AdsAttributionAnalytics/vivo/UserAnalytics.report.v3.php", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A null response calls neither listener method.
                    if (response != null) {
                        listener.onSuccess(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley errors pass only their message to the listener.
                    listener.onFailure(error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headerMap = new HashMap<>();
                    headerMap.put("Accept", "application/json");
                    headerMap.put("Content-Type", "application/json; charset=UTF-8");
                    headerMap.put("Accept-Encoding", "gzip,deflate");
                    return headerMap;
                }
            };
            queue.add(request);
        } catch (Exception e) {
            LogUtil.e("C7SDK@AdTracker", e.getMessage());
            listener.onFailure(e.getMessage());
        }
    }

    private String getImei(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // On API 23 and above without READ_PHONE_STATE granted it returns empty, and any
            // exception also yields empty.
            if (telephonyManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            } else {
                return telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Turns a null IMEI into an empty string.
     */
    private String getImeiOrEmpty(Context context) {
        String imei = getImei(context);
        if (TextUtils.isEmpty(imei)) {
            return "";
        }
        return imei;
    }

    private String md5Hex(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(data);
        return toHex(messageDigest.digest());
    }

    /**
     * Flattens top-level keys into a map for signing. It returns null on error, which
     * getUrlParamsFromMap turns into an empty string.
     */
    private Map<String, Object> jsonToMap(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            Iterator<String> iterator = jsonObject.keys();
            Map<String, Object> map = new HashMap<>();
            while (iterator.hasNext()) {
                String item = iterator.next();
                map.put(item, jsonObject.get(item));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    private String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Hashes the bytes of text in the platform default charset; if MD5 is unavailable, the input
     * comes back unhashed.
     */
    private String md5(String text) {
        try {
            return md5Hex(text.getBytes());
        } catch (NoSuchAlgorithmException e) {
            return text;
        }
    }

    private String toHex(byte[] data) {
        return toHexRange(data, 0, data.length);
    }

    /**
     * Each byte becomes two lower-case hex characters, so the buffer is sized to twice the length;
     * e.g. 0x3f gives 3f.
     */
    private String toHexRange(byte[] data, int offset, int length) {
        StringBuffer stringBuffer = new StringBuffer(length * 2);
        for (int i = offset; i < offset + length; ++i) {
            appendHexByte(data[i], stringBuffer);
        }
        return stringBuffer.toString();
    }

    /**
     * The masks treat the byte as unsigned: for -1 (0xff) the high nibble is (0xff & 0xf0) >> 4 =
     * 15 and the low nibble is 15, giving ff.
     */
    private void appendHexByte(byte value, StringBuffer stringBuffer) {
        stringBuffer.append(HEX_DIGITS[(value & 0xf0) >> 4]);
        stringBuffer.append(HEX_DIGITS[value & 0xf]);
    }

    private static char[] HEX_DIGITS = {
            // hex digits
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

}
