/*
 * Runs on the UI thread to show the bridge's current float icon at the callback's stored position.
 */
package com.dalnezo.sdk.api;

class FloatIconShowTask implements Runnable {
    final FloatIconAdCallback callback;

    FloatIconShowTask(FloatIconAdCallback callback) {
        this.callback = callback;
    }

    public void run() {
        this.callback.api.floatIconAd.showAd(YmBridgeSimpleApi.currentActivity, this.callback.posX, this.callback.posY);
    }
}
