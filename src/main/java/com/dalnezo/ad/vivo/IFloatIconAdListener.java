/*
 * Events the float icon ad reports, from ready or failed through show, click and close.
 */
package com.dalnezo.ad.vivo;

/**
 * Callbacks of the float icon ad.
 */
public interface IFloatIconAdListener {
    void onAdReady();

    void onAdFailed(int code, String msg);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
