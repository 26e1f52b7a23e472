/*
 * Holds the SDK version code string as a single compile-time constant.
 */
package com.dalnezo.sdk;

/**
 * SDK 版本
 */
public final class SDKVersion {

    public static final String SDK_VERSION_CODE = "4780_6151_20240229";

}
