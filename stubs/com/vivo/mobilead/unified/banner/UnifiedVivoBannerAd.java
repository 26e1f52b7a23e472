// Stand-in for the channel ad SDK's banner ad (com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd).
// loadAd: an empty position id posts onAdFailed; otherwise onAdReady(view) is posted with a light blue
// placeholder strip ("AD <pos id>"). onAdShow is posted when that view is first attached to a
// window. A click on the strip reports onAdClick; its close control ("X", content description "x")
// takes the view out of its parent and reports onAdClose. destroy() takes the view out and stops
// all further callbacks. There is no rotation.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd {

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private View bannerView;
    private boolean destroyed;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        final VivoAdError error = AdStandIn.checkPosId(params.getPositionId());
        if (error != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed(error);
                }
            });
            return;
        }
        FrameLayout view = AdStandIn.placeholder(activity, 0xFF90CAF9, "AD " + params.getPositionId(), new Runnable() {
            @Override
            public void run() {
                if (!destroyed) listener.onAdShow();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed) listener.onAdClick();
            }
        }, "X", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdStandIn.detach(bannerView);
                if (!destroyed) listener.onAdClose();
            }
        });
        view.setMinimumWidth(AdStandIn.dp(activity, 320));
        view.setMinimumHeight(AdStandIn.dp(activity, 50));
        bannerView = view;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReady(bannerView);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        AdStandIn.detach(bannerView);
    }

    private void post(final Runnable callback) {
        AdStandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) callback.run();
            }
        });
    }
}
