// Stand-in for the channel ad SDK's splash ad (com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd);
// the listener comes before the parameters, as the project calls it.
// loadAd: an empty position id posts onAdFailed; before VivoAdManager.init it posts onAdFailed with
// CODE_NOT_INITIALIZED (402111, the code the project re-initialises on). Otherwise onAdReady(view)
// is posted with a light teal full-size placeholder the caller attaches; once it is attached onAdShow is
// posted and onAdTimeOver follows AdStandIn.SHOW_MILLIS later, unless its "Skip" control (content
// description "skip") was pressed first, which reports onAdSkip instead. A click on the rest reports
// onAdClick. The caller takes the view away.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoSplashAd {

    public static final int CODE_NOT_INITIALIZED = 402111;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private boolean ended;
    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (ended) return;
            ended = true;
            listener.onAdTimeOver();
        }
    };

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    /**
     * No ad is fetched here: after the position id and init checks, loadAd hands the listener a
     * local placeholder view, while the real SDK requests a splash ad from its ad servers before
     * reporting it ready.
     */
    public void loadAd() {
        VivoAdError error = AdStandIn.checkPosId(params.getPositionId());
        if (error == null && !VivoAdManager.getInstance().isInitialized()) {
            error = new VivoAdError(CODE_NOT_INITIALIZED, "ad SDK not initialized");
        }
        if (error != null) {
            final VivoAdError failure = error;
            AdStandIn.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed(failure);
                }
            });
            return;
        }
        final View view = AdStandIn.placeholder(activity, 0xFF80CBC4, "AD " + params.getPositionId(), new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                AdStandIn.MAIN.postDelayed(timeOver, AdStandIn.SHOW_MILLIS);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ended) listener.onAdClick();
            }
        }, "Skip", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ended) return;
                ended = true;
                AdStandIn.MAIN.removeCallbacks(timeOver);
                listener.onAdSkip();
            }
        });
        AdStandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReady(view);
            }
        });
    }
}
