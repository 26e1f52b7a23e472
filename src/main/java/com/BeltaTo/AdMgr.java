/*
 * Routes ad requests by ad name and spot to the bridge activity, and reports ad results back to
 * Unity. PlayAD logs each request, then shows a reward video at once, shows an interstitial after
 * 1.5 seconds, and does nothing for the other names. AdSuccess sends two messages to the ADManager
 * VideoCallBack method.
 */
package com.BeltaTo;

import com.unity3d.player.UnityPlayer;
import com.vimedia.game.AdLiveData;
import com.dalnezo.activity.YMBridgeActivity;
import com.dalnezo.common.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AdMgr {

    public static final String TAG = "AdMgr";

    public static void PlayAD(String ADName, String ADSpot) {
        Log("广告事件点：" + ADName + " " + ADSpot);
        LogUtil.d(TAG,"ADEvent ADType: " + ADName + "ADSpot:" + ADSpot);
        switch (ADName) {
            case "RewardVideoAD":
                YMBridgeActivity.mActivity.showRewardVideoAd(ADSpot);
                break;
            case "SceneVideoAD":
                break;
            case "CPAD":
                break;
            case "NativeStartAD":

                break;
            case "NativeEndAD":

                break;
            case "ShowBanner":

                break;
            case "ShowInsert": {
                // A one-shot timer whose task cancels it before showing the ad, so its background
                // thread ends after one run.
                final Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        YMBridgeActivity.mActivity.showInterstitialAd(1);
                    }
                };
                timer.schedule(timerTask, 1500);
                break;
            }
            case "HideBanner": {

                break;
            }
        }
    }

    public static void Log(Object... objects) {
        StringBuilder chars = new StringBuilder();
        for (Object obj : objects) {
            // Each value is followed by "-", so Log("a", 1) logs "a-1-".
            chars.append(obj).append("-");
        }
        LogUtil.e(TAG, chars.toString());
    }

    public static void AdSuccess(String ADSpotid) {
        // Spot "s1" gives "s1#true#0#sid#platformName#openType##0"; the empty seventh field makes
        // the double "#".
        String result = String.format("%s#%b#%d#%s#%s#%s#%s#%d",
                ADSpotid,
                true,
                0,
                "sid",
                "platformName",
                "openType",
                "",
                0
        );
        Log("AdResultCall", result);
        UnityPlayer.UnitySendMessage("ADManager", "VideoCallBack", result);
        UnityPlayer.UnitySendMessage("ADManager", "VideoCallBack", new AdLiveData(ADSpotid).toString());
    }

    public static void AdFail(String ADSpotid) {

    }
}
