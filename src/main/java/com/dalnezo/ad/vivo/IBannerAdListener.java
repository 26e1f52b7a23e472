/*
 * Events a default banner reports: ready, shown, failed with a code and message, closed, clicked.
 */
package com.dalnezo.ad.vivo;

/**
 * Callbacks of the default (unified) banner.
 */
public interface IBannerAdListener {
    void onAdReady();

    void onAdShow();

    void onAdFailed(int code, String msg);

    void onAdClose();

    void onAdClick();
}
