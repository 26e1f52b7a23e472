/*
 * Events the default interstitial reports; onAdClosed ends an ad that was shown.
 */
package com.dalnezo.ad.vivo;

/**
 * Callbacks of the default interstitial (VivoInterstitialAd).
 */
public interface IInterstitialAdListener {
    void onAdReady();

    void onAdFailed(int code, String msg);

    void onAdShow();

    void onAdClick();

    void onAdClosed();
}
