// Stand-in for the channel ad SDK's float icon ad (com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd).
// loadAd: an empty position id posts onAdFailed, otherwise onAdReady is posted. showAd(activity, x, y)
// puts a 60dp light orange "AD" square on the activity's content at (x, y) px (onAdFailed, code
// AdStandIn.CODE_NOT_READY, if nothing was loaded); onAdShow is posted once it is attached. A click on
// the square reports onAdClick; its close control ("X", content description "x") removes it and
// reports onAdClose. destroy() removes it and stops all further callbacks.
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoFloatIconAd {

    private final AdParams params;
    private final UnifiedVivoFloatIconAdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private View iconView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        final VivoAdError error = AdStandIn.checkPosId(params.getPositionId());
        loaded = error == null;
        post(new Runnable() {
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

    public void showAd(Activity activity, int x, int y) {
        if (!loaded) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed(new VivoAdError(AdStandIn.CODE_NOT_READY, "ad not ready"));
                }
            });
            return;
        }
        AdStandIn.detach(iconView);
        iconView = AdStandIn.placeholder(activity, 0xFFFFCC80, "AD", new Runnable() {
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
                AdStandIn.detach(iconView);
                if (!destroyed) listener.onAdClose();
            }
        });
        int size = AdStandIn.dp(activity, 60);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.leftMargin = x;
        lp.topMargin = y;
        activity.addContentView(iconView, lp);
    }

    public void destroy() {
        destroyed = true;
        AdStandIn.detach(iconView);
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
