package com.dalnezo.ad.vivo;

/**
 * Listener type of the legacy splash call (AdApi.onShowSplashAd).
 */
public interface ISplashAdListener {
}
