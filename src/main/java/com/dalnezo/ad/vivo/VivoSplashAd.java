package com.dalnezo.ad.vivo;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.dalnezo.ad.YmSplashAdParam;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.sdk.api.YmSdkApi;
import com.dalnezo.sdk.service.AdEventTracker;

public class VivoSplashAd implements UnifiedVivoSplashAdListener {

    private int orientation = 0;
    private UnifiedVivoSplashAd splashAd;
    private Activity activity;
    private static boolean shown;
    private IUnifiedSplashAdListener listener;
    private YmSplashAdParam param;

    public VivoSplashAd(Activity activity, YmSplashAdParam param, IUnifiedSplashAdListener listener) {
        this.activity = activity;
        this.param = param;
        this.listener = listener;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isShowing() {
        return shown;
    }

    public void load() {
        AdParams.Builder builder = new AdParams.Builder(param.getAdPosId());
        builder.setFetchTimeout(SettingSp.getInstance().getInt("splash_ad_time", (int) param.getFetchTimeout()));
        if (getOrientation() == 1) {
            builder.setSplashOrientation(1);
        } else {
            builder.setSplashOrientation(2);
        }
        splashAd = new UnifiedVivoSplashAd(activity, this, builder.build());
        splashAd.loadAd();
    }

    @Override
    public void onAdClick() {
        AdEventTracker.getInstance().trackAdEvent("SPLASH", "CLICK", param.getAdPosId(), 0, "");
        listener.onAdClick();
    }

    @Override
    public void onAdFailed(@NonNull VivoAdError adError) {
        if (adError.getCode() == 402111) {
            // 厂商SDK没初始化
            YmSdkApi.initChannelAdSdk(activity.getApplication());
        }
        AdEventTracker.getInstance().trackAdEvent("SPLASH", "SHOW", param.getAdPosId(), adError.getCode(), adError.getMsg());
        listener.onAdFailed(adError.getCode(), adError.getMsg());
    }

    @Override
    public void onAdReady(@NonNull View adView) {
        listener.onAdReady(adView);
    }

    @Override
    public void onAdShow() {
        shown = true;
        AdEventTracker.getInstance().trackAdEvent("SPLASH", "SHOW", param.getAdPosId(), 0, "");
        listener.onAdShow();
    }

    @Override
    public void onAdSkip() {
        shown = false;
        listener.onAdSkip();
    }

    @Override
    public void onAdTimeOver() {
        shown = false;
        listener.onAdTimeOver();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
