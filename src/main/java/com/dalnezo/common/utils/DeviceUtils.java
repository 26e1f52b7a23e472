/*
 * Decides from the android.os.Build constants alone whether the app runs on an emulator. Nothing
 * is cached, so each call reads the constants again.
 */
package com.dalnezo.common.utils;

import android.content.Context;
import android.os.Build;

public class DeviceUtils {

    /**
     * True when the build properties name an emulator image (generic/sdk builds, goldfish/ranchu
     * hardware, known emulator vendors).
     */
    public static boolean isSimulator(Context context) {
        // String.valueOf turns a null Build field into "null", so the checks below never throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        String product = String.valueOf(Build.PRODUCT);
        // A single match is enough; for example hardware "ranchu" returns true even with a normal
        // fingerprint.
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || model.contains("google_sdk") || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"))
                || hardware.contains("goldfish") || hardware.contains("ranchu")
                || product.equals("google_sdk") || product.startsWith("sdk");
    }
}
