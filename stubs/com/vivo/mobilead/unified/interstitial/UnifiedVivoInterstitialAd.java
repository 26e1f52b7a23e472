// Stand-in for the channel ad SDK's interstitial ad, picture and video
// (com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd).
// loadAd / loadVideoAd: an empty position id posts onAdFailed, otherwise onAdReady is posted.
// showAd() / showVideoAd(activity) cover the activity with a full-screen light purple placeholder
// (AdStandIn.FullScreen); showing what was not loaded (or was already shown) posts onAdFailed with
// AdStandIn.CODE_NOT_READY. Once attached: onAdShow (video: then onVideoStart on the media
// listener). It closes itself after AdStandIn.SHOW_MILLIS (video: onVideoCompletion first), then
// onAdClose; its close control ("X", content description "x") closes it earlier with onAdClose only.
// A click on it reports onAdClick.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;
    private boolean loaded;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        load();
    }

    public void loadVideoAd() {
        load();
    }

    public void showAd() {
        show(activity, false);
    }

    public void showVideoAd(Activity activity) {
        show(activity, true);
    }

    private void load() {
        final VivoAdError error = AdStandIn.checkPosId(params.getPositionId());
        loaded = error == null;
        AdStandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onAdFailed(error);
                } else {
                    listener.onAdReady();
                }
            }
        });
    }

    private void show(Activity activity, final boolean video) {
        if (!loaded) {
            AdStandIn.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed(new VivoAdError(AdStandIn.CODE_NOT_READY, "ad not ready"));
                }
            });
            return;
        }
        loaded = false;
        new AdStandIn.FullScreen() {
            @Override
            protected void onShow() {
                listener.onAdShow();
                if (video && mediaListener != null) mediaListener.onVideoStart();
            }

            @Override
            protected void onClick() {
                listener.onAdClick();
            }

            @Override
            protected void onEnd(boolean completed) {
                if (video && completed && mediaListener != null) mediaListener.onVideoCompletion();
                listener.onAdClose();
            }
        }.show(activity, 0xFFCE93D8, (video ? "VIDEO AD " : "AD ") + params.getPositionId());
    }
}
