/*
 * Events the unified splash ad reports; the ad ends by time-out or skip, and the caller adds the
 * view from onAdReady.
 */
package com.dalnezo.ad.vivo;

import android.view.View;

/**
 * Callbacks of the unified splash ad; onAdReady hands over the view to attach.
 */
public interface IUnifiedSplashAdListener {
    void onAdReady(View adView);

    void onAdFailed(int code, String msg);

    void onAdShow();

    void onAdClick();

    void onAdTimeOver();

    void onAdSkip();
}
