/*
 * Events the native feed interstitial reports: loaded, or no ad with a code and message, then
 * shown, clicked and closed.
 */
package com.dalnezo.ad.vivo;

/**
 * Callbacks of the native feed interstitial (NativeFeedInterstitialAd).
 */
public interface INativeFeedInterstitialAdListener {
    void onADLoaded();

    void onNoAD(int code, String msg);

    void onAdShow();

    void onClick();

    void onClose();
}
