// Stand-in for the Umeng analytics SDK's AnalyticsConfig (com.umeng.analytics.AnalyticsConfig): reads the
// app key and channel from the UMENG_APPKEY / UMENG_CHANNEL meta-data of the app's manifest.
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AnalyticsConfig {

    public static String getChannel(Context context) {
        return metaData(context, "UMENG_CHANNEL");
    }

    public static String getAppkey(Context context) {
        return metaData(context, "UMENG_APPKEY");
    }

    /** The meta-data value as text, or null when the app has none under that name. */
    private static String metaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get(name) == null) {
                return null;
            }
            return String.valueOf(info.metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
