/*
 * Relays float icon ad events to the bridge's listener under the tag "FloatIconAd", with code 0
 * except on failure. It holds the screen position chosen in showFloatIconAd. Once the ad is ready,
 * it posts a FloatIconShowTask to the UI thread, which shows the icon the bridge holds at that
 * moment.
 */
package com.dalnezo.sdk.api;

import androidx.annotation.NonNull;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

class FloatIconAdCallback implements UnifiedVivoFloatIconAdListener {
    final int posX;
    final int posY;
    final YmBridgeSimpleApi api;

    FloatIconAdCallback(YmBridgeSimpleApi api, int posX, int posY) {
        this.api = api;
        this.posX = posX;
        this.posY = posY;
    }

    public void onAdClick() {
        this.api.listener.adCallback("FloatIconAd", 0, "onAdClick");
    }

    public void onAdClose() {
        this.api.listener.adCallback("FloatIconAd", 0, "onAdClose");
        // Destroys whichever icon the bridge stores when the close arrives; the null check covers
        // a bridge with no icon.
        if (this.api.floatIconAd != null) {
            this.api.floatIconAd.destroy();
        }
    }

    public void onAdFailed(@NonNull VivoAdError adError) {
        this.api.listener.adCallback("FloatIconAd", adError.getCode(), "onAdFailed " + adError.getMsg());
    }

    public void onAdReady() {
        this.api.listener.adCallback("FloatIconAd", 0, "onAdReady");
        if (this.api.floatIconAd != null) {
            YmBridgeSimpleApi.currentActivity.runOnUiThread(new FloatIconShowTask(this));
        }

    }

    public void onAdShow() {
        this.api.listener.adCallback("FloatIconAd", 0, "onAdShow");

    }

}
