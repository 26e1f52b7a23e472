/*
 * Events the native template banner reports, with a separate callback for failures of its video
 * media.
 */
package com.dalnezo.ad.vivo;

/**
 * Callbacks of the native template banner.
 */
public interface INativeTplBannerAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClose();

    void onAdClick();

    void onAdFailed(int code, String msg);

    void onMediaVideoError(int code, String msg);
}
