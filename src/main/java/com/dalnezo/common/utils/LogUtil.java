/*
 * Wraps android.util.Log and Toast so that output appears only when IS_DEBUG is true and the
 * message is neither null nor empty. The one-argument methods forward to the two-argument ones
 * with the fixed tag "C7SDK".
 */
package com.dalnezo.common.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class LogUtil {
    /**
     * False by default, so nothing is logged or shown until a caller sets it.
     */
    public static boolean IS_DEBUG = false;

    public static void d(String message) {
        d("C7SDK",message);
    }
    public static void e(String message) {
        e("C7SDK",message);
    }
    public static void i(String message) {
        i("C7SDK",message);
    }
    public static void v(String message) {
        v("C7SDK",message);
    }
    public static void w(String message) {
        w("C7SDK",message);
    }

    public static void d(String tag, String message) {
        if (IS_DEBUG && !TextUtils.isEmpty(message)) {
            Log.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (IS_DEBUG && !TextUtils.isEmpty(message)) {
            Log.e(tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (IS_DEBUG && !TextUtils.isEmpty(message)) {
            Log.i(tag, message);
        }
    }

    public static void v(String tag, String message) {
        if (IS_DEBUG && !TextUtils.isEmpty(message)) {
            Log.v(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (IS_DEBUG && !TextUtils.isEmpty(message)) {
            Log.w(tag, message);
        }
    }

    /**
     * The debug check runs on the calling thread and the toast is posted to the UI thread, so this
     * may be called from a background thread.
     */
    public static void toast(final Activity activity, final String message) {
        if (IS_DEBUG && !TextUtils.isEmpty(message)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
