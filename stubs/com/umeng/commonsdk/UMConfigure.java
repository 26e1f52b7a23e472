// Stand-in for the Umeng common SDK's UMConfigure (com.umeng.commonsdk.UMConfigure): remembers what it
// was configured with and logs it; it reaches no server.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    private static final String TAG = "UMConfigure";

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static String appKey;
    private static String channel;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        if (logEnabled) {
            Log.i(TAG, "preInit appkey=" + key + ", channel=" + channelName);
        }
    }

    /**
     * Only logs, and the context and pushSecret are ignored, whereas Umeng's init uses them to
     * start the SDK.
     */
    public static void init(Context context, int type, String pushSecret) {
        if (logEnabled) {
            Log.i(TAG, "init deviceType=" + type + ", appkey=" + appKey + ", channel=" + channel);
        }
    }
}
