/*
 * Events the native feed banner passes on; onNoAD carries the ad SDK's error code, or 500 when no
 * usable ad came.
 */
package com.dalnezo.ad.vivo;

/**
 * Callbacks of the native feed banner (NativeFeedBannerAd).
 */
public interface INativeFeedBannerAdListener {
    void onADLoaded();

    void onNoAD(int code, String msg);

    void onAdShow();

    void onClick();

    void onClose();
}
