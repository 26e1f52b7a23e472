/*
 * Forwards one analytics event id and its key unchanged to SDKUtils.onEventAnalytics.
 */
package com.dalnezo.common.utils;

import android.content.Context;

public class AppTrack {

    /**
     * Sends the analytics event eventId counting key once.
     */
    public static void reportUMEvent(Context context, String eventId, String key) {
        SDKUtils.onEventAnalytics(context, eventId, key);
    }
}
