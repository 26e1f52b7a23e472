// Stand-in for the channel ad SDK's rewarded video ad (com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd).
// loadAd: an empty position id posts onAdFailed, otherwise onAdReady is posted. showAd(activity)
// covers the activity with a full-screen light green placeholder (AdStandIn.FullScreen); showing what was
// not loaded (or was already shown) posts onAdFailed with AdStandIn.CODE_NOT_READY. Once attached:
// onAdShow, onVideoStart. After AdStandIn.SHOW_MILLIS the video completes: onVideoCompletion,
// onRewardVerify, then onAdClose. Its close control ("X", content description "x") pressed earlier
// ends it with onAdClose only (no reward). A click on it reports onAdClick.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd {

    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private boolean loaded;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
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

    public void showAd(Activity activity) {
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
                if (mediaListener != null) mediaListener.onVideoStart();
            }

            @Override
            protected void onClick() {
                listener.onAdClick();
            }

            @Override
            protected void onEnd(boolean completed) {
                if (completed) {
                    if (mediaListener != null) mediaListener.onVideoCompletion();
                    listener.onRewardVerify();
                }
                listener.onAdClose();
            }
        }.show(activity, 0xFFA5D6A7, "VIDEO AD " + params.getPositionId());
    }
}
