/*
 * Static helpers for an SDK: device and app identity, per-operator strings stored as Base64 and
 * decoded on request, flags kept in SettingSp, Umeng analytics setup, environment checks (network,
 * proxy, root, emulator, installed packages) and a few UI and launch actions. getUid builds a
 * lasting user id by falling back through SettingSp, a hidden file on external storage, IMEI, OAID
 * and finally a random UUID, which it saves to both the file and SettingSp so that later calls
 * find it first. createHttpHeader gathers several of these getters into one header and signs it.
 * Most methods catch their exceptions and return a default such as "", "Undefined", "undefined",
 * 0, false or null, so callers must check for those values. The class holds no state of its own;
 * persisted values live in SettingSp and SharedInfoService.
 */
package com.dalnezo.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.dalnezo.analytics.MDIDHelper;
import com.dalnezo.common.internal.HttpHeader;
import com.dalnezo.common.internal.YmCp;
import com.dalnezo.sdk.api.BaseResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members; the private constructor below stops instances being made.
 */
public final class SDKUtils {

    /**
     * Log tag passed to every LogUtil call in this class.
     */
    private static final String TAG = "C7SDK@SDKUtils";

    /**
     * Operator codes matched against opsCode by the three lookups getAgreementUrl, getContactUs
     * and getPrivacyUrl; the match uses equals, so it is exact and case-sensitive.
     */
    private static final String CQCP = "CQ";
    private static final String YMCP = "YM";
    private static final String YZCP = "YZY";
    private static final String MYCP = "MY";
    private static final String ZJCP = "ZJ";
    private static final String YFCP = "YF";
    private static final String XXFCP = "XXF";
    private static final String ZYCP = "ZY";
    private static final String LWCP = "LW";
    private static final String HNYHCP = "HNYH";
    private static final String ZTXXCP = "ZTXX";
    private static final String HLDCP = "HLD";

    /**
     * Keys into SettingSp; renaming one makes values already saved under the old key unreachable.
     */
    private static final String YM_SP_SCREEN_ORIENTATION = "app_screen_orientation";
    private static final String YM_SP_START_FROM_GAME_CENTER = "start_from_game_center";
    private static final String YM_SP_USER_UNIQUE_ID = "user_unique_id";
    private static final String YM_SP_USER_DENIED_PERMISSION = "user_denied_permission";
    private static final String YM_SP_IS_ENABLE_SERVER_LOGIN = "is_enable_server_login";
    private static final String YM_SP_IS_ENABLE_SERVER_PAY = "is_enable_server_pay";

    private SDKUtils() {}

    /**
     * Overwrites the hidden file with val in UTF-8 and returns quietly when external storage is
     * not mounted; failures are only logged, so the caller cannot tell whether the write happened.
     */
    private static void writeGuidFile(Context context,String val) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        try {
            String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Must name the same file that readGuidFile opens, or getUid's fallback through the
            // file breaks.
            File guidFile = new File(storagePath+"/", ".ym_guid");
            if (guidFile.exists()) {
                guidFile.mkdir();
            }
            // Passing false to FileOutputStream truncates the file, so only the latest id is kept;
            // try-with-resources closes the writer even when write throws.
            try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(guidFile, false), "UTF-8"))) {
                bw.write(val);
                bw.flush();
            }
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, e.getMessage());
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Returns "" when storage is not mounted, the file is absent, or reading fails. Lines are joined
     * without their line ends, so a file holding abc comes back as "abc", as writeGuidFile wrote it.
     */
    private static String readGuidFile(Context context) {
        String res = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(storagePath+"/", ".ym_guid");
            if (file.exists()) {
                try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"))) {
                    String line="";
                    String content="";
                    while((line = bufReader.readLine()) != null) {
                        // readLine strips line ends, so a file holding two lines "ab" and "cd"
                        // comes back as "abcd".
                        content += line;
                    }
                    res = content;
                } catch (FileNotFoundException e) {
                    LogUtil.e(TAG, e.getMessage());
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        }
        return res;
    }

    /**
     * Does nothing below API 28. Above it, the second block uses reflection to set
     * ActivityThread's mHiddenApiWarningShown to true, so the platform treats its hidden-API
     * warning as already shown. Every exception in both blocks is swallowed, so failure is silent.
     */
    public static void closeAndroidPDialog(){
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) return;
        try {
            // Only looks up PackageParser$Package and makes its String constructor accessible; the
            // constructor is never invoked.
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver and returns
            // the process's ActivityThread.
            Object activityThread = declaredMethod.invoke(null);
            Field field = cls.getDeclaredField("mHiddenApiWarningShown");
            field.setAccessible(true);
            field.setBoolean(activityThread, true);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the text does not parse as JSON, so callers must check for null. Missing
     * keys get defaults: {"code":200,"message":"ok"} gives code 200, message "ok" and data "".
     */
    public static BaseResponse createAPIResult(String json) {
        BaseResponse res = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            res = new BaseResponse();
            res.setCode(jsonObject.optInt("code", 0));
            res.setMessage(jsonObject.optString("message", ""));
            res.setData(jsonObject.optString("data", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Fills the header from the device getters, using the activity for IMEI, package name and
     * version code. getVersionCode can throw when the package lookup fails.
     */
    public static HttpHeader createHttpHeader(Activity activity, String channelId) {
        HttpHeader httpHeader = new HttpHeader();
        httpHeader.setClientid(SDKUtils.getIMEI(activity));
        httpHeader.setPlatform("Android");
        httpHeader.setChannel(channelId);
        httpHeader.setApkname(activity.getApplicationInfo().packageName);
        httpHeader.setPtype(SDKUtils.getDeviceBrand());
        httpHeader.setOsver(SDKUtils.getSystemVersion());
        httpHeader.setVer(SDKUtils.getVersionCode(activity));
        // Timestamp in whole seconds; 12345678 ms becomes "12345".
        String tt = String.valueOf(System.currentTimeMillis() / 1000);
        httpHeader.setTt(tt);

        // getSign is handed the header only after every other field is set, so any new field must
        // be set before this call to be part of what it receives.
        String sign = StringUtils.getSign(httpHeader);
        httpHeader.setSign(sign);
        return httpHeader;
    }

    /**
     * The context must be an Activity, because the cast is not covered by the catch. Returns ""
     * when the activity info cannot be found or declares no meta-data.
     */
    public static String getActivityMetaData(Context context, String metaDataName) {
        ActivityInfo activityInfo = null;
        try {
            activityInfo = context.getPackageManager().getActivityInfo(((Activity) context).getComponentName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG,e.getMessage());
        }
        String value = "";
        if (activityInfo != null && activityInfo.metaData != null) {
            // Bundle.getString returns null for an absent key, so the result can be null rather
            // than "".
            value = activityInfo.metaData.getString(metaDataName);
        }
        return value;
    }

    /**
     * @desc : 获取用户协议地址
     *
     * @return String
     */
    public static String getAgreementUrl(String opsCode) {
        // "Undefined" is both the starting value and the sentinel. A code that matches no branch
        // keeps it and gets it back undecoded. A null opsCode throws on equals; the catch handles
        // it and "Undefined" is returned.
        String agreementUrl = "Undefined";
        try {
            if (opsCode.equals(CQCP)) {
                agreementUrl= "aHR0cDovL3d3dy5nYW1lLW1lbmcuY29tL2xlZ2FsL3Zpdm8vY3F3eC9Vc2VyQWdyZWVtZW50Lmh0bWw=";
            } else if (opsCode.equals(YMCP)) {
                agreementUrl= "aHR0cDovL3d3dy5nYW1lLW1lbmcuY29tL2xlZ2FsL3Zpdm8veW10eC9Vc2VyQWdyZWVtZW50Lmh0bWw=";
            } else if (opsCode.equals(YZCP)){
                agreementUrl= "aHR0cDovL3d3dy5nYW1lLW1lbmcuY29tL2xlZ2FsL3Zpdm8veXp5L1VzZXJBZ3JlZW1lbnQuaHRtbA==";
            } else if (opsCode.equals(MYCP)){
                agreementUrl= "aHR0cDovL3d3dy5nYW1lLW1lbmcuY29tL2xlZ2FsL3Zpdm8vbXl0eC9Vc2VyQWdyZWVtZW50Lmh0bWw=";
            } else if (opsCode.equals(ZJCP)) {
                agreementUrl = "aHR0cDovL3d3dy5nYW1lLW1lbmcuY29tL2xlZ2FsL3Zpdm8vemp5ZC9Vc2VyQWdyZWVtZW50Lmh0bWw=";
            } else if (opsCode.equals(YFCP)) {
                agreementUrl = "aHR0cDovL3d3dy5nYW1lLW1lbmcuY29tL2xlZ2FsL3Zpdm8veWZoeS9Vc2VyQWdyZWVtZW50Lmh0bWw=";
            } else if (opsCode.equals(XXFCP)) {
                agreementUrl = "aHR0cDovL3d3dy5peHhmeXguY29tL2xlZ2FsL1VzZXJBZ3JlZW1lbnQuaHRtbA==";
            } else  if (opsCode.equals(ZYCP)) {
                agreementUrl = "aHR0cDovL3d3dy5nYW1lLW1lbmcuY29tL2xlZ2FsL3Zpdm8venloeS9Vc2VyQWdyZWVtZW50Lmh0bWw=";
            } else if (opsCode.equals(LWCP)) {
                agreementUrl = "aHR0cDovL3d3dy5nYW1lLW1lbmcuY29tL2xlZ2FsL3Zpdm8vbHdoeS9Vc2VyQWdyZWVtZW50Lmh0bWw=";
            } else if (opsCode.equals(HNYHCP)) {
                agreementUrl = "aHR0cDovL3d3dy5oYWluYW55aGtqLmNvbS9hZ3JlZW1lbnQuaHRtbA==";
            } else if (opsCode.equals(ZTXXCP)) {
                agreementUrl = "aHR0cDovL3d3dy5nYW1lLW1lbmcuY29tL2xlZ2FsL3Zpdm8venR4eC9Vc2VyQWdyZWVtZW50Lmh0bWw=";
            } else if (opsCode.equals(HLDCP)) {
                agreementUrl = "aHR0cDovL3d3dy5nYW1lLW1lbmcuY29tL2xlZ2FsL3Zpdm8vaGxkL1VzZXJBZ3JlZW1lbnQuaHRtbA==";
            }

            // Decodes only when a branch replaced the sentinel, so "Undefined" itself is never
            // sent to the Base64 decoder.
            if (!TextUtils.isEmpty(agreementUrl) && !agreementUrl.equals("Undefined")) {
                agreementUrl = Base64Util.decodeToString(agreementUrl);
            }

            LogUtil.i(TAG,"getContactUs cpName=" + opsCode + ", agreementUrl=" + agreementUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return agreementUrl;
    }

    /**
     * @desc : 获取SDK版本
     *
     * @return int
     */
    public static int getAndroidSDKVersion() {
        // SDK_INT is a plain int field, so the 0 fallback is not reached in practice.
        int version = 0;
        try {
            version = Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {
        }
        return version;
    }

    /**
     * @desc : 获取应用名称
     *
     * @return String
     */
    public static String getAppName(Context context) {
        // Resolves the label through its resource id. When the manifest label is a literal string,
        // labelRes is 0 and getString throws; the catch then returns "".
        String res = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            res = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * @desc : 获取AppicationMetaData数据
     *
     * @param metaDataType 数据类型 INT：整型数据；其他：字符串数据
     * @param name 数据名称
     * @return String
     */
    public static String getApplicationMetaData(Context context, String metaDataType, String name) {
        // Only the exact text "INT" selects getInt, which yields "0" for a missing key; any other
        // type uses getString, which yields null for a missing key. When the app declares no
        // meta-data, metaData is null, the catch logs it, and "" is returned.
        String value = "";
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG,e.getMessage());
        }
        try {
            if (applicationInfo != null) {
                if (metaDataType.equals("INT")) {
                    // An integer meta-data value of 123 read with type "INT" comes back as "123".
                    value = String.valueOf(applicationInfo.metaData.getInt(name));
                } else {
                    value = applicationInfo.metaData.getString(name);
                }
                LogUtil.i(TAG, "ApplicationMetaData：name=" + name + ", value=" + value);
            } else {
                LogUtil.e(TAG, "getApplicationMetaData ApplicationInfo is null");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return value;
    }

    /**
     * @desc : 获取联系方式
     *
     * @return String
     */
    public static String getContactUs(String opsCode) {
        // Same lookup and decode scheme as getAgreementUrl: unmatched or null codes return
        // "Undefined", and matched ones are decoded from Base64.
        String contactUs = "Undefined";
        try {
            if (opsCode.equals(CQCP)) {
                contactUs= "MzE3NTIxNzM3MkBxcS5jb20=";
            } else if (opsCode.equals(YMCP)) {
                contactUs= "MjEwOTQ2NDc5MkBxcS5jb20=";
            } else if (opsCode.equals(YZCP)){
                contactUs= "MjA2OTM4NTY1QHFxLmNvbQ==";
            } else if (opsCode.equals(MYCP)){
                contactUs= "MTc4OTk5MDgzNEBxcS5jb20=";
            } else if (opsCode.equals(ZJCP)) {
                contactUs = "MjU3OTgyNzAwN0BxcS5jb20=";
            } else if (opsCode.equals(YFCP)) {
                contactUs = "MzYxNDY0MzQyMEBxcS5jb20=";
            } else if (opsCode.equals(XXFCP)) {
                contactUs = "NTQ1MjU0NzgyQHFxLmNvbQ==";
            } else  if (opsCode.equals(ZYCP)) {
                contactUs = "MjM5MTU3NjQ1NUBxcS5jb20=";
            } else if (opsCode.equals(LWCP)) {
                contactUs = "MjgxNTQ4MTk4OUBxcS5jb20=";
            } else if (opsCode.equals(HNYHCP)) {
                contactUs = "MzA1Mzc2MTMzN0BxcS5jb20=";
            } else if (opsCode.equals(ZTXXCP)) {
                contactUs = "MTc4OTk5MDgzNEBxcS5jb20=";
            }


            if (!TextUtils.isEmpty(contactUs) && !contactUs.equals("Undefined")) {
                contactUs = Base64Util.decodeToString(contactUs);
            }

            LogUtil.i(TAG,"getContactUs cpName=" + opsCode + ", contactUs=" + contactUs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactUs;
    }

    /**
     * @desc : 获取设备厂商
     *
     * @return String
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * @desc : 获取游戏厂商对应的ID
     *
     * @param cpName 运营CP
     * @return String
     */
    public static String getGameCpId(String cpName) {
        // Compares each YmCp constant's name with cpName exactly and returns that constant's
        // value, or "" when none matches. A null cpName simply matches nothing, because
        // equals(null) is false. Enum names are unique, so at most one constant can match even
        // though the loop does not stop early.
        String cpId = "";
        try {
            YmCp[] cps = YmCp.values();
            for(YmCp cp: cps) {
                if(cp.name().equals(cpName)){
                    cpId = cp.getValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpId;
    }

    /**
     * Below Lollipop it calls getDeviceId directly. From Lollipop on it finds getImei by
     * reflection on the manager's runtime class. Any exception, such as a missing permission or an
     * absent method, leaves "". A null from the platform is passed through as null.
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            //android 5.0以下用getDeviceId，否则反射调用getImei
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                imei = telephonyManager.getDeviceId();
            } else {
                Method method = telephonyManager.getClass().getMethod("getImei");
                imei = (String) method.invoke(telephonyManager);
            }
        } catch (Exception e) {
        }
        return imei;
    }

    /**
     * @desc : 获取尺寸列表中的最小值，默认720
     *
     * @return int
     */
    public static int getMinWidth(int[] sizes) {
        // The 720 default survives only when sizes is null or empty, because sizes[0] then throws
        // and the catch keeps it. For {1080, 720, 1440} the loop lowers 1080 to 720; for {480} the
        // result is 480.
        int minSize = 720;
        try {
            minSize = sizes[0];
            for(int val: sizes){
                if(minSize > val){
                    minSize = val;
                }
            }
        } catch (Exception e) {
        }
        return minSize;
    }

    /**
     * @desc : 获取应用包名
     *
     * @return String
     */
    synchronized public static String getPackageName(Context context) {
        // Synchronized on the class. Returns the package name found through PackageManager, or ""
        // when the lookup throws.
        String packageName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            packageName = packageInfo.packageName;
        } catch (Exception e) {
        }
        return packageName;
    }
    /**
     * @desc : 获取隐私协议地址
     *
     * @return String
     */
    public static String getPrivacyUrl(String opsCode) {
        // Same lookup and decode scheme as getAgreementUrl: unmatched or null codes return
        // "Undefined", and matched ones are decoded from Base64.
        String privacyUrl = "Undefined";
        try {
            if (opsCode.equals(CQCP)) {
                privacyUrl= "aHR0cDovL3d3dy5nYW1lLW1lbmcuY29tL2xlZ2FsL3Zpdm8vY3F3eC9Qcml2YWN5UG9saWN5Lmh0bWw=";
            } else if (opsCode.equals(YMCP)) {
                privacyUrl= "aHR0cDovL3d3dy5nYW1lLW1lbmcuY29tL2xlZ2FsL3Zpdm8veW10eC9Qcml2YWN5UG9saWN5Lmh0bWw=";
            } else if (opsCode.equals(YZCP)){
                privacyUrl= "aHR0cDovL3d3dy5nYW1lLW1lbmcuY29tL2xlZ2FsL3Zpdm8veXp5L1ByaXZhY3lQb2xpY3kuaHRtbA==";
            } else if (opsCode.equals(MYCP)){
                privacyUrl= "aHR0cDovL3d3dy5nYW1lLW1lbmcuY29tL2xlZ2FsL3Zpdm8vbXl0eC9Qcml2YWN5UG9saWN5Lmh0bWw=";
            } else if (opsCode.equals(ZJCP)) {
                privacyUrl = "aHR0cDovL3d3dy5nYW1lLW1lbmcuY29tL2xlZ2FsL3Zpdm8vemp5ZC9Qcml2YWN5UG9saWN5Lmh0bWw=";
            } else if (opsCode.equals(YFCP)) {
                privacyUrl = "aHR0cDovL3d3dy5nYW1lLW1lbmcuY29tL2xlZ2FsL3Zpdm8veWZoeS9Qcml2YWN5UG9saWN5Lmh0bWw=";
            } else if (opsCode.equals(XXFCP)) {
                privacyUrl = "aHR0cDovL3d3dy5peHhmeXguY29tL2xlZ2FsL1ByaXZhY3lQb2xpY3kuaHRtbA==";
            } else  if (opsCode.equals(ZYCP)) {
                privacyUrl = "aHR0cDovL3d3dy5nYW1lLW1lbmcuY29tL2xlZ2FsL3Zpdm8venloeS9Qcml2YWN5UG9saWN5Lmh0bWw=";
            } else if (opsCode.equals(LWCP)) {
                privacyUrl = "aHR0cDovL3d3dy5nYW1lLW1lbmcuY29tL2xlZ2FsL3Zpdm8vbHdoeS9Qcml2YWN5UG9saWN5Lmh0bWw=";
            } else if (opsCode.equals(HNYHCP)) {
                privacyUrl = "aHR0cDovL3d3dy5oYWluYW55aGtqLmNvbS9wcml2YXRlLmh0bWw=";
            } else if (opsCode.equals(ZTXXCP)) {
                privacyUrl = "aHR0cDovL3d3dy5nYW1lLW1lbmcuY29tL2xlZ2FsL3Zpdm8venR4eC9Qcml2YWN5UG9saWN5Lmh0bWw=";
            } else if (opsCode.equals(HLDCP)) {
                privacyUrl = "aHR0cDovL3d3dy5nYW1lLW1lbmcuY29tL2xlZ2FsL3Zpdm8vaGxkL1ByaXZhY3lQb2xpY3kuaHRtbA==";
            }

            if (!TextUtils.isEmpty(privacyUrl) && !privacyUrl.equals("Undefined")) {
                privacyUrl = Base64Util.decodeToString(privacyUrl);
            }

            LogUtil.i(TAG,"getContactUs cpName=" + opsCode + ", privacyUrl=" + privacyUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return privacyUrl;
    }
    /**
     * @desc : 获取屏幕方向
     *
     * @return int
     */
    public static int getScreenOrientation() {
        // Returns 1 when no orientation has been stored.
        return SettingSp.getInstance().getInt(YM_SP_SCREEN_ORIENTATION, 1);
    }

    public static String getStartFromGameCenter() {
        return SettingSp.getInstance().getStringValue(YM_SP_START_FROM_GAME_CENTER);
    }

    /**
     * @desc : 获取系统语言
     *
     * @return String
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * @desc : 获取支持的系统语言
     *
     * @return Locale
     */
    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    /**
     * @desc : 获取手机型号
     *
     * @return String
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getUid(Context context) {
        // Order of sources: stored id, hidden file, IMEI, OAID, new UUID. Only the UUID branch
        // saves anything, so an id taken from IMEI or OAID is read again on each call. Any
        // exception along the way yields "undefined".
        String id = "undefined";
        try {
            String unique_id = SettingSp.getInstance().getStringValue(YM_SP_USER_UNIQUE_ID, "");
            if(!TextUtils.isEmpty(unique_id)) {
                id = unique_id;
            } else {
                // The file sits on shared external storage, apart from SettingSp, so an id saved
                // there can still be found when the stored preference is empty.
                String guid = readGuidFile(context);
                if(!TextUtils.isEmpty(guid)){
                    id = guid;
                } else {
                    String imei = getIMEI(context);
                    if(!TextUtils.isEmpty(imei)){
                        id = imei;
                    } else {
                        String oaid = MDIDHelper.getInstance().getOAID();
                        if(!TextUtils.isEmpty(oaid)){
                            id = oaid;
                        } else {
                            // A 32-character hex id: "123e4567-e89b-12d3-a456-426614174000"
                            // becomes "123e4567e89b12d3a456426614174000". It is saved to both
                            // stores so the next call returns it from the first branch.
                            id = UUID.randomUUID().toString().replace("-", "");
                            writeGuidFile(context,id);
                            SettingSp.getInstance().setStringValue(YM_SP_USER_UNIQUE_ID, id);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            id = "undefined";
        }
        return id;
    }

    /**
     * @desc : 获取友盟统计渠道
     *
     * @return String
     */
    public static String getUmengAnalyticsChannel(Context context) {
        // Prefers the channel Umeng already knows, then the UMENG_CHANNEL manifest meta-data.
        // Bundle.get returns null for a missing key, and String.valueOf turns that into the text
        // "null", not "undefined".
        String umengChannel = AnalyticsConfig.getChannel(context);
        if(!TextUtils.isEmpty(umengChannel)) {
            return umengChannel;
        }
        umengChannel = "undefined";
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        umengChannel = String.valueOf(applicationInfo.metaData.get("UMENG_CHANNEL"));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) { }
        return umengChannel;
    }

    /**
     * @desc : 获取用户拒绝权限状态
     *
     * @return boolean
     */
    public static boolean getUserDeniedPermission() {
        // Defaults to false until setUserDeniedPermission stores a value.
        return SettingSp.getInstance().getBooleanValue(YM_SP_USER_DENIED_PERMISSION, false);
    }

    public static int getVersionCode(Context ctx) {
        // getPackageInfo returns null when the lookup fails, and this line then throws a
        // NullPointerException.
        return getPackageInfo(ctx).versionCode;
    }

    /**
     * Returns null when the lookup throws, which getVersionCode does not check for.
     */
    private static PackageInfo getPackageInfo(Context ctx) {
        PackageInfo pi = null;
        try {
            PackageManager pm = ctx.getPackageManager();
            pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
        }
        return pi;
    }

    /**
     * @desc : 是否含有SIM卡
     *
     * @param context android上下文
     * @return boolean
     */
    public static boolean hasSimCard(Context context){
        // Any state other than ABSENT or UNKNOWN counts as having a card, so a locked card needing
        // a PIN returns true.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        return !(simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN);
    }

    /**
     * Turns Umeng logging off and initialises it as a phone with no push secret. No appkey or
     * channel is passed here, whereas preInitUmengSDK passes both from AnalyticsConfig.
     */
    public static void initUmengSDK(Context context) {
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
        // 选用自动采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
    }

    /**
     * @desc : App是否安装
     *
     * @return boolean
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty names return false without a lookup, and NameNotFoundException also gives
        // false, so this method does not throw for unknown packages.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo != null;
    }

    public static boolean isDevMode(Context context) {
        // Reads the global ADB_ENABLED setting through Settings.Secure with a default of 0, so any
        // positive value means USB debugging is on.
        return Settings.Secure.getInt(context.getContentResolver(),
                Settings.Global.ADB_ENABLED, 0) > 0;
    }

    /**
     * @desc : 是否模拟器
     *
     * @return boolean
     */
    public static boolean isEmulator(Context context) {
        return DeviceUtils.isSimulator(context);
    }

    /**
     * @desc : 是否使用服务器登录
     *
     * @return boolean
     */
    public static boolean isEnableServerLogin() {
        return SettingSp.getInstance().getBooleanValue(YM_SP_IS_ENABLE_SERVER_LOGIN, false);
    }

    /**
     * @desc : 是否使用服务器支付
     *
     * @return boolean
     */
    public static boolean isEnableServerPay() {
        return SettingSp.getInstance().getBooleanValue(YM_SP_IS_ENABLE_SERVER_PAY, false);
    }

    /**
     * Scans the full installed list instead of looking up one name. packageName must not be null,
     * because equals is called on it and no catch surrounds the loop.
     */
    public static boolean isInstalled(Context context, String packageName) {
        boolean retValue = false;
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (packageName.equals(info.packageName)) {
                retValue = true;
                break;
            }
        }
        return retValue;
    }

    /**
     * @desc : 判断网络是否连接
     *
     * @return boolean
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context or no active network gives false; otherwise the active network's
        // isAvailable decides.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }

        return false;
    }

    /**
     * @desc : 判断网络是否设置代理
     *
     * @return boolean
     */
    public static boolean isProxy(Context context) {
        String proxyAddress;
        int proxyPort;
        boolean hasProxySet;
        // From API 14 on, it reads the JVM system properties, and a missing port becomes -1. The
        // older path asks android.net.Proxy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt(portStr != null ? portStr : "-1");
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        if ((TextUtils.isEmpty(proxyAddress)) || (proxyPort == -1)) {
            hasProxySet = false;
        } else {
            hasProxySet = true;
        }
        return hasProxySet;
    }

    /**
     * @desc : 是否root过
     *
     * @return boolean
     */
    public static boolean isRoot() {
        // Checks two usual su locations; each must exist and pass isExecutable.
        File su = new File("/system/bin/su");
        if(su.exists() && isExecutable("/system/bin/su")){
            return true;
        }
        File xbinsu = new File("/system/xbin/su");
        return xbinsu.exists() && isExecutable("/system/xbin/su");
    }


    /**
     * @desc : 是否安装抖音APP
     *
     * @return boolean
     */
    public static boolean isSupportDouyin(Context context) {
        // Checks one fixed package name through isAppInstalled, so empty and missing cases behave
        // as in that method.
        return isAppInstalled(context, "com.ss.android.ugc.aweme");
    }

    /**
     * @desc : 是否安装微信APP
     *
     * @return boolean
     */
    public static boolean isSupportWechat(Context context) {
        // Checks one fixed package name through isAppInstalled, so empty and missing cases behave
        // as in that method.
        return isAppInstalled(context, "com.tencent.mm");
    }

    /**
     * @desc : 是否安装xuexi APP
     *
     * @return boolean
     */
    public static boolean isSupportXuexi(Context context) {
        // Checks one fixed package name through isAppInstalled, so empty and missing cases behave
        // as in that method.
        return isAppInstalled(context, "cn.xuexi.android");
    }

    /**
     * @desc : 友盟数据统计
     *
     * @param itemId 按指定参数分组统计
     */
    public static void onEventAnalytics(Context context, String eventId, String itemId) {
        // The call is always logged, but an event is sent only when itemId is non-empty. itemId
        // "level_3" sends a map {"level_3": 1} under eventId.
        LogUtil.i(TAG, "onEventAnalytics eventId=" + eventId + ", eventKey=" + itemId);
        try {
            Map<String, Object> map = new HashMap<>();
            if (!TextUtils.isEmpty(itemId)) {
                map.put(itemId, 1);
                MobclickAgent.onEventObject(context, eventId, map);
            }
        } catch (Exception e) {
        }
    }

    public static void preInitUmengSDK(Context context) {
        try {
            // Reads the appkey and channel from AnalyticsConfig; any failure is printed and
            // skipped.
            UMConfigure.preInit(context, AnalyticsConfig.getAppkey(context), AnalyticsConfig.getChannel(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @desc : 保存应用活跃数
     *
     * @param ctx android上下文
     * @return void
     */
    public static void setAppOpenCount(Context ctx) {
        // Keeps a per-day open counter. When the stored date is missing or differs from today, it
        // saves today and resets the count to 0, then adds one. A new day therefore gives 1, and a
        // fourth-to-fifth open on the same day goes from 4 to 5.
        try {
            String curDate = DateUtils.getTodayDate();
            String historyDate = SharedInfoService.getInstance(ctx).getTodayDate();
            if (TextUtils.isEmpty(historyDate) || !historyDate.equals(curDate)) {//没有获取到历史日期或获取的历史日期不是今天，清空打开次数
                SharedInfoService.getInstance(ctx).setTodayDate(curDate);//保存最新日期
                SharedInfoService.getInstance(ctx).setAppOpenCount(0);//清空打开次数
            }
            int appOpenCount = SharedInfoService.getInstance(ctx).getAppOpenCount();//获取当前最新的打开次数
            SharedInfoService.getInstance(ctx).setAppOpenCount(appOpenCount + 1);//打开次数+1
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null and empty both store "", so a reader never sees a stale value after a clear.
     */
    public static void setStartFromGameCenter(String entry) {
        if(!TextUtils.isEmpty(entry)) {
            SettingSp.getInstance().setStringValue(YM_SP_START_FROM_GAME_CENTER, entry);
        } else {
            SettingSp.getInstance().setStringValue(YM_SP_START_FROM_GAME_CENTER, "");
        }
    }

    /**
     * @desc : 保存用户拒绝权限状态
     *
     * @param denied 是否拒绝
     */
    public static void setUserDeniedPermission(boolean denied) {
        SettingSp.getInstance().setBooleanValue(YM_SP_USER_DENIED_PERMISSION, denied);
    }

    /**
     * context must be an Activity, because of the cast. Null or empty messages show nothing, and
     * the toast is posted to the UI thread so callers may be on any thread.
     */
    public static void showToast(final Context context, final String msg) {
        if(!TextUtils.isEmpty(msg)){
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * @desc : 从游戏中心启动
     */
    public static void startFromGameCenter(Activity activity) {
        try {
            String packgeName = getPackageName(activity);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String url = "vivogame://game.vivo.com/openjump?j_type=1&pkgName=" + packgeName + "&t_from=Privilege_" + packgeName;
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            intent.putExtra("privilege_start_uri", "game://" + packgeName);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isExecutable(String filePath) {

        Process p = null;

        try {
            // Runs ls -l and reads only its first line, which holds the file's mode string.
            p = Runtime.getRuntime().exec("ls -l " + filePath);

            BufferedReader in = new BufferedReader(

                    new InputStreamReader(p.getInputStream()));

            String str = in.readLine();

            if (str != null && str.length() >= 4) {

                // Index 3 of a mode string is the owner-execute slot: "-rwxr-xr-x" has 'x' there
                // and returns true, "-rwsr-xr-x" has 's' and returns true, and "-rw-r--r--" has
                // '-' and returns false.
                char flag = str.charAt(3);

                if (flag == 's' || flag == 'x')

                    // if it's x or s, then it's suid/sgid-ed and is
                    // definitely executable.

                    return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                // Destroys the child process whether or not reading succeeded.
                p.destroy();
            }
        }
        return false;
    }
}
