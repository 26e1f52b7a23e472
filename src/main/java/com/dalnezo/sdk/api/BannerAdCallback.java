/*
 * Relays banner ad events to the bridge's listener under the tag "DefaultBannerAd", with code 0
 * for ordinary events and the SDK error code on failure. When a banner view is ready, it posts a
 * BannerShowTask to the UI thread. That task carries the gravity given when the banner was
 * requested.
 */
package com.dalnezo.sdk.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.VivoAdError;

class BannerAdCallback implements UnifiedVivoBannerAdListener {
    /**
     * Vertical placement from showBannerAd; BannerShowTask combines it with horizontal centering.
     */
    final int gravity;
    final YmBridgeSimpleApi api;

    BannerAdCallback(YmBridgeSimpleApi api, int gravity) {
        this.api = api;
        this.gravity = gravity;
    }

    public void onAdClick() {
        this.api.listener.adCallback("DefaultBannerAd", 0, "onAdClick");
    }

    public void onAdClose() {
        this.api.listener.adCallback("DefaultBannerAd", 0, "onAdClose");
    }

    public void onAdFailed(@NonNull VivoAdError adError) {
        this.api.listener.adCallback("DefaultBannerAd", adError.getCode(), "onAdFailed " + adError.getMsg());
    }

    public void onAdReady(@NonNull final View adView) {
        this.api.listener.adCallback("DefaultBannerAd", 0, "onAdReady");
        if (adView != null) {
            YmBridgeSimpleApi.currentActivity.runOnUiThread(new BannerShowTask(this, adView));
        }

    }

    public void onAdShow() {
        this.api.listener.adCallback("DefaultBannerAd", 0, "onAdShow");

    }

}
