/*
 * The oaid field is the only state of this singleton. initDeviceIds resets it to empty and getOAID
 * returns it, so the value is the same before and after init.
 */
package com.dalnezo.analytics;

import android.content.Context;

/**
 * Holds the device's advertising id (OAID). No OAID provider library is part of this build, so
 * initDeviceIds finds none and getOAID stays "": callers then fall back to their other ids
 * (SDKUtils.getUid).
 */
public class MDIDHelper {
    private static final MDIDHelper instance = new MDIDHelper();
    private String oaid = "";

    private MDIDHelper() {
    }

    public static MDIDHelper getInstance() {
        return instance;
    }

    public void initDeviceIds(Context context) {
        oaid = "";
    }

    public String getOAID() {
        return oaid;
    }
}
