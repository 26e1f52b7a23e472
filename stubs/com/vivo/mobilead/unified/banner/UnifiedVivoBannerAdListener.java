// Stand-in for the channel ad SDK's banner callbacks
// (com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener).
package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoBannerAdListener {
    void onAdReady(View adView);

    void onAdShow();

    void onAdFailed(VivoAdError error);

    void onAdClose();

    void onAdClick();
}
