/*
 * Places a ready banner view into the bridge's shared container on the UI thread, replacing any
 * earlier view and making the container visible.
 */
package com.dalnezo.sdk.api;

import android.view.Gravity;
import android.view.View;

class BannerShowTask implements Runnable {
    final View view;
    final BannerAdCallback callback;

    BannerShowTask(BannerAdCallback callback, View view) {
        this.callback = callback;
        this.view = view;
    }

    public void run() {
        // ORs in horizontal centering, so Gravity.TOP becomes top-centered.
        this.callback.api.bannerLayoutParams.gravity = this.callback.gravity | Gravity.CENTER_HORIZONTAL;
        this.callback.api.bannerContainer.removeAllViews();
        this.callback.api.bannerContainer.addView(this.view);
        this.callback.api.bannerContainer.setVisibility(View.VISIBLE);
    }
}
