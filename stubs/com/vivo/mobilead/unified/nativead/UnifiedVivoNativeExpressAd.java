// Stand-in for the channel ad SDK's template (express) native ad
// (com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd). loadAd: an empty position id
// posts onAdFailed, otherwise onAdReady(view) is posted with a new VivoNativeExpressView ("AD <pos id>");
// what that view reports is described there.
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoNativeExpressAd {

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        final VivoAdError error = AdStandIn.checkPosId(params.getPositionId());
        final VivoNativeExpressView view = error != null ? null
                : new VivoNativeExpressView(activity, "AD " + params.getPositionId(), listener);
        AdStandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onAdFailed(error);
                } else {
                    listener.onAdReady(view);
                }
            }
        });
    }
}
