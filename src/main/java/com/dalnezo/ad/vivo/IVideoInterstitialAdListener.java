/*
 * Events the video interstitial reports, from ready or failed through show, click and close.
 */
package com.dalnezo.ad.vivo;

/**
 * Callbacks of the video interstitial.
 */
public interface IVideoInterstitialAdListener {
    void onAdReady();

    void onAdFailed(int code, String msg);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
