package com.dalnezo.ad.vivo;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.dalnezo.common.utils.MainHandlerManager;

import java.util.Timer;
import java.util.TimerTask;

public class VivoInterstitialAd implements UnifiedVivoInterstitialAdListener {

    private UnifiedVivoInterstitialAd interstitialAd;
    private Activity activity;
    private static boolean shown;
    private IInterstitialAdListener listener;
    private String posId;

    public VivoInterstitialAd(Activity act, String adPosId, IInterstitialAdListener ymInterstitialAdListener) {
        activity = act;
        posId = adPosId;
        listener = ymInterstitialAdListener;
    }

    public void load() {
        AdParams.Builder builder = new AdParams.Builder(posId);
        interstitialAd = new UnifiedVivoInterstitialAd(activity, builder.build(), this);
        interstitialAd.loadAd();
    }

    public void show() {
        if (interstitialAd != null) {
            MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        interstitialAd.showAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onAdClick() {
        listener.onAdClick();
    }

    @Override
    public void onAdClose() {
        shown = false;
        listener.onAdClosed();
    }

    @Override
    public void onAdFailed(VivoAdError adError) {
        listener.onAdFailed(adError.getCode(), adError.getMsg());
    }

    @Override
    public void onAdReady() {
        listener.onAdReady();
    }

    @Override
    public void onAdShow() {
        shown = true;
        listener.onAdShow();
    }

    public void showDelayed(long delayTime) {
        if (interstitialAd != null) {
            if (delayTime > 0) {
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    interstitialAd.showAd();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        timer.cancel();
                    }
                }, delayTime);
            } else {
                show();
            }
        }
    }

    public boolean isShown() {
        return shown;
    }
}
