/*
 * Acts as the game's main activity. On creation it stores itself in a static field, initialises
 * the YmBridgeApi singleton with a configuration built from Config, and shows a banner at the
 * bottom. Resume, pause, restart and destroy, as well as the back key, are forwarded to that
 * singleton. The public methods offer ad display, event reporting and feature queries, and most of
 * the queries return fixed values. Reward outcomes arrive through onReward and are passed to AdMgr
 * along with the position ID remembered from the latest showRewardVideoAd call.
 */
package com.dalnezo.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;

import com.BeltaTo.AdMgr;
import com.fakerandroid.boot.FakerActivity;
import com.unity3d.player.UnityPlayer;
import com.dalnezo.Config;
import com.dalnezo.ad.AdManager;
import com.dalnezo.ad.IAdListener;
import com.dalnezo.ad.YmSplashAdParam;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.sdk.api.YmBridgeApi;
import com.dalnezo.sdk.api.YmBridgeConfig;

import java.util.ArrayList;
import java.util.List;

public class YMBridgeActivity extends FakerActivity implements IAdListener {
    private static final String TAG = YMBridgeActivity.class.getSimpleName();

    /**
     * Assigned in onCreate and holds the most recently created instance. It is null until then,
     * and buildBridgeConfig reads the window manager through it.
     */
    public static YMBridgeActivity mActivity;
    /**
     * The position ID from the latest showRewardVideoAd call, echoed back to AdMgr in onReward.
     * Each call overwrites it, and it stays null if no reward ad was requested.
     */
    private String rewardAdPosId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before buildBridgeConfig runs in the next line, because that method reads the
        // display size through mActivity. On a first launch it would otherwise be null.
        mActivity = this;
        YmBridgeApi.getInstance().init(this, buildBridgeConfig());
        // Uses the no-argument overload, which asks the bridge for the "BOTTOM" banner right after
        // init.
        showBannerAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        YmBridgeApi.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YmBridgeApi.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YmBridgeApi.getInstance().onDestroy();
    }

    @Override
    protected void onRestart() {
        // The bridge is notified before super here, while the other lifecycle callbacks call super
        // first.
        YmBridgeApi.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 返回键退出游戏
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                quit();
            }
        }

        // Reached for every key, including back, so default handling still runs after quit.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onReward(boolean rewardResult) {
        // Both outcomes are reported with rewardAdPosId, which is null if no reward ad was started
        // from this instance.
        if (rewardResult) {
            AdMgr.AdSuccess(rewardAdPosId);
        } else {
            AdMgr.AdFail(rewardAdPosId);

        }
    }

    private void javaCallUnity(String target, String methodName, String value) {
        // Delivers value to the method named methodName on the Unity GameObject named target.
        UnityPlayer.UnitySendMessage(target, methodName, value);
    }

    /**
     * Builds the bridge configuration from the Config constants: ad position lists, the splash
     * parameters, the banner gravity and the float-icon offset. The offset is taken from the
     * current display size.
     */
    private YmBridgeConfig buildBridgeConfig() {
        Point displaySize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(displaySize);
        // Integer division happens before Math.round, so fractions are already truncated. For
        // example, a width of 1081 gives 540.
        int halfWidth = Math.round(displaySize.x / 2);
        int quarterWidth = Math.round(halfWidth / 2);
        int halfHeight = Math.round(displaySize.y / 2);
        int quarterHeight = Math.round(halfHeight / 2);
        // For a 1080 x 2340 display: halfWidth 540, quarterWidth 270, so x = 540 + 270 + 180 =
        // 990; halfHeight 1170, quarterHeight 585, so y = 1170 + 585 - 220 = 1535.
        int x = halfWidth + quarterWidth + 180;
        int y = halfHeight + quarterHeight - 220;
        /**
         * Banner广告位id列表
         */
        List<String> bannerPosIds = new ArrayList<>();
        /**
         * 视频激励广告位id列表
         */
        List<String> videoPosIds = new ArrayList<>();

        /**
         * 视频插屏广告位id列表
         */
        List<String> videoInterstitialPosIds = new ArrayList<>();

        /**
         * 模版信息流Banner广告位
         */
        List<String> nativeBannerTplPosIds = new ArrayList<>();
       List<String> nativeBannerFeePosIds = new ArrayList<>();

        /**
         * 模版信息流插屏广告位
         */
        List<String> nativeInterstitialTplPosIds = new ArrayList<>();
        List<String> nativeInterstitialExpressFeedPosIds = new ArrayList<>();
        // 定义广告位
        bannerPosIds.add(Config.AdsParam.BANNER_POS_ID);
        bannerPosIds.add(Config.AdsParam.BANNER_POS_ID_1);

        videoPosIds.add(Config.AdsParam.VIDEO_POS_ID_1);
        videoPosIds.add(Config.AdsParam.VIDEO_POS_ID_2);
        videoInterstitialPosIds.add(Config.AdsParam.VIDEO_INTERSTITIAL_POS_ID_1);
        videoInterstitialPosIds.add(Config.AdsParam.VIDEO_INTERSTITIAL_POS_ID_2);
        nativeInterstitialTplPosIds.add(Config.AdsParam.NATIVE_TPL_INTERSTITIAL_POS_ID_1);
        nativeInterstitialTplPosIds.add(Config.AdsParam.NATIVE_TPL_INTERSTITIAL_POS_ID_2);


        // Uses the same timeout, position, title and description that SplashActivity passes when
        // it shows its own splash ad.
        YmSplashAdParam splashAdParam = new YmSplashAdParam.Builder()
                .setFetchTimeout(Config.DefaultConfigValue.SPLASH_AD_TIME)
                .setAdPosId(Config.AdsParam.SPLASH_POS_ID)
                .setTitle(Config.DefaultConfigValue.APP_TITLE)
                .setDesc(Config.DefaultConfigValue.APP_DESC)
                .build();
        // Registers this activity as the ad callback listener, which is how onReward receives
        // reward results.
        return new YmBridgeConfig.Builder()
                .setSplashAdParam(splashAdParam)
                .setBannerPosIds(bannerPosIds)
                .setBannerPosition(Gravity.BOTTOM)
                .setInterstitialPosId(Config.AdsParam.INTERSTITIAL_POS_ID)
                .setInterstitialVideoPosIds(videoInterstitialPosIds)
                .setRewardVideoPosIds(videoPosIds)
                .setNativeIconPosId(Config.AdsParam.NATIVE_FLOATICON_POS_ID)
                .setNativeIconOffsetX(x)
                .setNativeIconOffsetY(y)
                .setNativeBannerTplPosIds(nativeBannerTplPosIds)
                .setNativeBannerFeePosIds(nativeBannerFeePosIds)
                .setNativeInterstitialTplPosIds(nativeInterstitialTplPosIds)
                .setNativeInterstitialFeePosIds(nativeInterstitialExpressFeedPosIds)
                .setAdCallbackListener(this)
                .build();
    }

    /**
     * The position string is logged and handed to the bridge unchanged.
     */
    public void showBannerAd(String position) {
        LogUtil.i(TAG, "展示Banner广告：" + position);
        YmBridgeApi.getInstance().showBannerAd(position);

    }

    public void showBannerAd() {
        showBannerAd("BOTTOM");
    }

    public void showNativeBannerAd() {
    }

    public void closeBannerAd() {
        LogUtil.i(TAG, "关闭Banner广告");
        YmBridgeApi.getInstance().closeBannerAd();
    }

    /**
     * The bridge call takes no arguments. adPosId appears only in the log line, and type is not
     * read.
     */
    public void showInterstitialAd(String adPosId, String type) {
        LogUtil.i(TAG, "展示插屏广告位：adPosId=" + adPosId);
        YmBridgeApi.getInstance().showInterstitialAd();
    }

    public void showInterstitialAd(String adPosId) {
        showInterstitialAd(adPosId, "");
    }

    public void showInterstitialAd(int adPosId) {
        // The int is turned into its decimal string, for example 3 becomes "3", and then goes
        // through the String version.
        showInterstitialAd(adPosId + "", "");
    }

    public void showRewardVideoAd(String adPosId, String type) {
        LogUtil.i(TAG, "展示激励视频adPosId=" + adPosId);
        // Stored before the ad is requested so that onReward can report the outcome against this
        // ID.
        rewardAdPosId = adPosId;
        YmBridgeApi.getInstance().showRewardVideoAd();
    }

    public void showRewardVideoAd(String adPosId) {
        showRewardVideoAd(adPosId, "");
    }

    public void showRewardVideoAd(int adPosId) {
        showRewardVideoAd(adPosId + "", "");
    }

    /**
     * 悬浮图标
     */
    public void showFloatIconAd() {
    }

    public void closeFloatIconAd() {
    }

    public void showFeedback() {
        YmBridgeApi.getInstance().showFeedback();
    }

    public boolean isShowFeedback() {
        return false;
    }

    public void payOrderAttachStart() {
    }

    /**
     * 是否显示"更多游戏"
     *
     * @return true：显示；false：不显示
     */
    public boolean isShowMoreGame() {
        return false;
    }

    public boolean isShowISBN() {
        return false;
    }

    public void reportUMEvent(String label, String param) {
        YmBridgeApi.getInstance().reportUMEvent(label, param);
    }

    public boolean isShowShopButton() {
        return false;
    }

    public boolean isOpenShare() {
        return false;
    }

    public boolean isOpenCollection() {
        return false;
    }

    public boolean isOpenGiftCode() {
        return false;
    }

    public boolean isShowAdButton() {
        return true;
    }

    public void quit() {
        // Also called from dispatchKeyEvent on the back key. How the game exits is left to the
        // bridge.
        YmBridgeApi.getInstance().exitGame();
    }

    public boolean IsOpenHeji() {

        // Returns true only when the status equals 1 exactly. Any other value gives false.
        return (AdManager.getInstance().getGameMixStatus() != 1) ? false : true;
    }

    public boolean IsVivo() {
        return true;
    }

    public boolean isOPPO() {

        return false;
    }


    /**
     * 判断是否改皮肤
     */
    public String isChangeSplashTexture() {
        // Always returns the fixed string "default", whatever the state.
        return "default";
    }

    /**
     * 展示隐私条例相关界面
     */
    public void showPrivacyPolicy() {

    }

    /**
     * 是否显示隐私条例
     *
     * @return true：显示；false：不显示
     */
    public boolean isShowPrivacyPolicy() {
        return false;
    }

    public void showRightAgeWarn() {
    }

    public void showPauseDialog() {
    }

    public void closePauseDialog() {
    }

    public String showRightAgeWarnIndex() {
        // A fixed string "0", not a number.
        return "0";
    }
}
