// Stand-in for the channel ad SDK's self-rendered native ad (com.vivo.mobilead.nativead.VivoNativeAd).
// loadAd: an empty position id posts onNoAD(AdError, code AdStandIn.CODE_EMPTY_POS_ID); otherwise
// onADLoaded is posted with one NativeResponse made from the position id (see NativeResponse).
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.Collections;

public class VivoNativeAd {

    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        final VivoAdError error = AdStandIn.checkPosId(params.getPositionId());
        AdStandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onNoAD(new AdError(error.getCode(), error.getMsg()));
                } else {
                    listener.onADLoaded(Collections.singletonList(new NativeResponse(params.getPositionId(), listener)));
                }
            }
        });
    }
}
