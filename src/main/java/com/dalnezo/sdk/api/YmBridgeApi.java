/*
 * Wraps the ad, payment, feedback and gift-code calls of YmSdkApi behind one singleton that the
 * game's main activity drives. init stores the activity and configuration in static fields,
 * preloads the ad kinds after one second, and starts Handler loops for the float icon, the native
 * banner refresh and timed interstitials. Most loaders' listeners set a static ready flag that the
 * show methods read and clear, and reload after a close, so showing means choosing among ads
 * already loaded, with a load as fallback. Interstitial requests pass frequency, interval and
 * already-showing checks driven by AdManager values. Reward results reach the game through the
 * configured listener's onReward. onDestroy clears the Handler loops.
 */
package com.dalnezo.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dalnezo.ad.AdDefender;
import com.dalnezo.ad.AdDisplayMode;
import com.dalnezo.ad.AdManager;
import com.dalnezo.ad.AdTracker;
import com.dalnezo.ad.GiftExchangeListener;
import com.dalnezo.ad.YmAdPosSet;
import com.dalnezo.ad.vivo.IBannerAdListener;
import com.dalnezo.ad.vivo.IFloatIconAdListener;
import com.dalnezo.ad.vivo.IInterstitialAdListener;
import com.dalnezo.ad.vivo.IMediaListener;
import com.dalnezo.ad.vivo.INativeFeedBannerAdListener;
import com.dalnezo.ad.vivo.INativeFeedInterstitialAdListener;
import com.dalnezo.ad.vivo.INativeTplBannerAdListener;
import com.dalnezo.ad.vivo.INativeTplInterstitialAdListener;
import com.dalnezo.ad.vivo.IRewardVideoAdListener;
import com.dalnezo.ad.vivo.IUnifiedSplashAdListener;
import com.dalnezo.ad.vivo.IVideoInterstitialAdListener;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.MainHandlerManager;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.pay.OrderInfo;
import com.dalnezo.pay.PayCallback;
import com.dalnezo.pay.PayCallbackListener;
import com.dalnezo.pay.PayInfo;
import com.dalnezo.pay.PayQueryMissOrderListener;
import com.dalnezo.common.utils.page.activity.PrivacyPolicyActivity;
import com.dalnezo.sdk.channel.vivo.unionads.R;
import com.dalnezo.sdk.SDKVersion;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Almost all state is static, so ready flags, counters and the activity are shared by every
 * caller. Only the splash view, its container and the three Handlers belong to the instance.
 */
public class YmBridgeApi {
    private static final String TAG = "C7SDK@YmBridgeApi";

    private static YmBridgeApi instance;

    /**
     * Set by init from the context passed in, which must be an Activity because of the cast there.
     * Every SDK call in this class passes it, and exitGame's confirm path sets it to null just
     * before ending the process.
     */
    private static Activity activity;
    private static YmBridgeConfig config;
    /**
     * Reset to false when a reward video is requested and set to true only by onRewardVerify. Its
     * value 300 ms after the video closes, or 300 ms after the no-video fallback, is what onReward
     * receives.
     */
    private static boolean rewardVerified = false;
    /**
     * Each ready flag is set by its loader's ready callback. It is cleared by some mix of that
     * loader's failure and close callbacks and the code that shows the ad. The show paths read
     * these flags so they can pick an ad that is already loaded.
     */
    private static boolean bannerReady;
    private static boolean nativeBannerFeedReady;
    private static boolean nativeFeedInterstitialReady;
    private static boolean nativeTplInterstitialReady;
    private static boolean isReadyDefaultInterstitialAd;
    private static boolean interstitialVideoReady;
    /**
     * True from the moment a splash reports a show, or restartSplashAd attaches one, until
     * removeSplashView runs. restartSplashAd does nothing while it is set.
     */
    private static boolean splashShowing;

    /**
     * Counts interstitial requests that passed the checks in showInterstitialAd, starting at 1.
     * showFrequencyInsertAd takes it modulo the blend frequencies. It is read before the
     * increment, so the first request uses 1.
     */
    private static int interstitialCounter = 1;
    /**
     * Under the round-robin strategy, odd values pick the native banner and even values the
     * default one. It starts at 1, so the first round-robin show tries native.
     */
    private static int bannerRoundRobinCounter = 1;
    /**
     * The last height and gravity given to showBannerByStrategy. They are kept so that Timer and
     * Handler driven reshows reuse them, and init seeds the gravity from the configuration.
     */
    private static int bannerHeight = 0;
    private static int bannerPosition = Gravity.BOTTOM;
    /**
     * These hold the last positive frequencies read from AdManager. A later zero or negative
     * AdManager value leaves the stored one in place, and a stored zero turns that blend off.
     */
    private static int insertVideoFrequency;
    private static int insertBlendSplashFrequency;
    private static int insertBlendRewardVideoFrequency;
    /**
     * Set by the first showBannerAd call only when the refresh interval is at least 10 s. After
     * that, showBannerAd calls are ignored and the refresh loop does the reshowing.
     */
    private static boolean bannerShown = false;
    /**
     * Set by showRewardInterstitialAd. It is cleared only by the 300 ms tasks started in the
     * interstitial onAdShow callbacks, which report onReward(true). While it is set, a
     * reward-video blend slot plays a real reward video.
     */
    private static boolean rewardInterstitialPending = false;
    private static boolean rewardVideoReady = false;
    /**
     * Marks a reward video shown in place of an interstitial, so that its close reports no reward.
     */
    private static boolean blendRewardVideoShowing = false;
    /**
     * Position in the combined native template id list for SEQUENCE load mode. sequenceErrorCount
     * counts failures in a row, and nativeTplLoading refuses overlapping loads.
     */
    private static int sequenceIndex = 0;
    private static int sequenceErrorCount;
    private static boolean nativeTplLoading;

    // 开屏广告
    private View splashView;
    /**
     * A new container is inflated for each restartSplashAd attach, and removeSplashView detaches
     * it.
     */
    private ViewGroup splashContainer;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the instance, so the
     * first getInstance call must run on a thread with a Looper, normally the main thread.
     */
    private Handler floatIconHandler = new Handler();    //浮标定时器
    private Handler bannerHandler = new Handler();    // banner定时器
    private Handler cronHandler = new Handler();     // 插屏广告轮询定时器


    private YmBridgeApi() {
    }

    /**
     * 获取实例
     */
    public synchronized static YmBridgeApi getInstance() {
        // Lazy creation under the class lock, so concurrent first calls still share one instance.
        if (instance == null) {
            instance = new YmBridgeApi();
        }
        return instance;
    }


    /**
     * 玩家退出游戏
     */
    public void exitGame() {
        // Exit ad status 1 turns on an ad before the exit dialog. Type 1 uses the interstitial
        // priority chain and type 2 the default interstitial. Type 3 shows the video interstitial
        // if one is loaded; otherwise it only starts a load and nothing shows now.
        if (AdManager.getInstance().getExitGameAdStatus() == 1) {
            if (AdManager.getInstance().getExitGameAdType() == 1) {
                showMultiTypeInsertAd();
            } else if (AdManager.getInstance().getExitGameAdType() == 2) {
                YmSdkApi.showDefaultInterstitialNow(activity);
            } else if (AdManager.getInstance().getExitGameAdType() == 3) {
                if (interstitialVideoReady){
                    showReadyVideoInterstitial();
                    interstitialVideoReady = false;
                }else{
                    loadVideoInterstitial();
                }
            }
        }
        // The dialog opens whether or not an ad was shown. On confirm, the activity is finished,
        // the static reference cleared and the process ended with System.exit, and cancel does
        // nothing.
        YmSdkApi.exitGame(activity, new YmDialogListener() {
            @Override
            public void onConfirm() {
                activity.finish();
                activity = null;
                // 退出
                System.exit(0);
            }

            @Override
            public void onCancel() {
            }
        });
    }


    /**
     * 玩家交互，请在MainActivity的onPause方法中调用
     */
    public void onPause() {
        // Both analytics calls use the activity stored by init, so they need init to have run
        // first.
        YmSdkApi.pauseAnalytics(activity);
    }

    /**
     * 玩家交互，请在MainActivity的onResume方法中调用
     */
    public void onResume() {
        YmSdkApi.resumeAnalytics(activity);
    }


    /**
     * 显示浮标广告
     */
    public void showFloatIconAd() {
        // Closes the current icon before requesting a new one, and takes the position id and
        // offsets from the configuration. Exceptions thrown here, such as one from a null config
        // before init, are only printed.
        try {
            closeFloatIconAd();
            YmSdkApi.showFloatIconAd(activity, config.getNativeIconPosId(), config.getNativeIconOffsetX(), config.getNativeIconOffsetY(), new IFloatIconAdListener() {
                @Override
                public void onAdReady() {
                    LogUtil.i(TAG, "[FloatIconAd] onAdReady");
                }

                @Override
                public void onAdFailed(int code, String message) {
                    LogUtil.e(TAG, "[FloatIconAd] onAdFailed: code=" + code + ", message=" + message);

                }

                @Override
                public void onAdShow() {
                    LogUtil.i(TAG, "[FloatIconAd] onAdShow");

                }

                @Override
                public void onAdClick() {
                    LogUtil.i(TAG, "[FloatIconAd] onAdClick");
                    // A click brings the icon back after 5 s and a close after 60 s. Both reshows
                    // are posted on floatIconHandler in addition to the 60 s refresh loop.
                    scheduleFloatIconReshow(5000L);
                }

                @Override
                public void onAdClose() {
                    LogUtil.i(TAG, "FloatIconAd onAdClose");
                    scheduleFloatIconReshow(60000L);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 关闭浮标广告，可以在退出游戏时调用
     */
    public void closeFloatIconAd() {
        YmSdkApi.closeFloatIconAd(activity);
    }

    /**
     * 显示横幅广告
     *
     * @param position 横幅广告位置
     *                 TOP：顶部
     *                 BOTTOM: 底部
     * @param height   横幅广告高度，单位为dp
     */
    public void showBannerAd(String position, int height) {
        LogUtil.i(TAG, "[BannerAd] Show position=" + position + ", height=" + height);
        // The AdManager refresh time is in seconds. For example, 15 gives 15000 ms, which reaches
        // 10000 and takes the single-show branch; 5 gives 5000 and lets every call show.
        int interval = AdManager.getInstance().getNativeBannerRefreshTime() * 1000;
        if (!bannerShown && interval >= 10000) {
            bannerShown = true;
            // Any position other than exactly TOP, including lower-case top, shows at BOTTOM, and
            // a null position throws on equals.
            if (position.equals("TOP")) {
                showBannerByStrategy(Gravity.TOP, height);// 显示banner
            } else {
                showBannerByStrategy(Gravity.BOTTOM, height);// 显示banner
            }
        } else if (!bannerShown) {
            if (position.equals("TOP")) {
                showBannerByStrategy(Gravity.TOP, height);// 显示banner
            } else {
                showBannerByStrategy(Gravity.BOTTOM, height);// 显示banner
            }
        }
    }

    public void showBannerAd(String position) {
        showBannerAd(position, 0);
    }

    public void showBannerAd() {
        showBannerAd("BOTTOM", 0);
    }

    /**
     * 关闭横幅广告
     */
    public void closeBannerAd() {
        LogUtil.i(TAG, "[BannerAd] Close");
        // With refresh off or below 10 s, both banner kinds are hidden. With refresh on, only the
        // default banner is hidden; the loop from scheduleNativeBannerRefresh keeps calling
        // showBannerByStrategy, and bannerShown is not reset here.
        int interval = AdManager.getInstance().getNativeBannerRefreshTime() * 1000;
        if (interval == 0 || interval < 10000) {
            YmSdkApi.hideDefaultBannerAd(activity);
            YmSdkApi.hideNativeFeedBannerAd(activity);
        } else {
            YmSdkApi.hideDefaultBannerAd(activity);
        }
    }

    /**
     * 展示插屏广告
     */
    public void showInterstitialAd() {
        LogUtil.i(TAG, "[InterstitialAd] Show Start...");
        // Insert frequency 0 turns interstitials off. A negative value goes straight to
        // showFrequencyInsertAd, skipping the defender, interval and already-showing checks and
        // leaving interstitialCounter unchanged.
        if (AdManager.getInstance().getInsertFrequency() == 0) {
            return;
        }
        if (AdManager.getInstance().getInsertFrequency() < 0) {
            showFrequencyInsertAd();
            return;
        }
        // When the defender is on, requests from users it does not accept are dropped.
        if (AdManager.getInstance().enableDefender()) {
            if (!AdDefender.getInstance().isValidUser()) {
                return;
            }
        }
        // The interval is in seconds and is measured from the time every interstitial onAdShow
        // saves. For example, with 30 s and a show 12 s ago, 12 < 30 drops the request, while at
        // 31 s it goes through.
        long lastShowTime = SettingSp.getInstance().getLongValue("interstitial_show_time_millis");
        if (AdManager.getInstance().getNativeInsertShowIntervalTime() > 0 &&
                (System.currentTimeMillis() - lastShowTime) / 1000 < AdManager.getInstance().getNativeInsertShowIntervalTime()) {
            return;
        }

        if (YmSdkApi.isInsertShowing() || YmSdkApi.isSplashShowing()) {
            LogUtil.i(TAG, "已经有插屏或开屏展示了");
            return;
        }
        showFrequencyInsertAd();
        // The counter advances only after a request reaches the show step, so dropped requests do
        // not move the blend schedule.
        interstitialCounter++;
    }

    /**
     * 观看激励插屏
     */
    public void showRewardInterstitialAd() {
        LogUtil.i(TAG, "[InterstitialAd] Reward Show Start...");
        // Nothing reports a reward here directly. A template, native feed or native template
        // interstitial that shows while the flag is set reports onReward(true) 300 ms later. If
        // showInterstitialAd returns early, the flag stays set for a later show.
        rewardInterstitialPending = true;
        showInterstitialAd();
    }

    /**
     * 观看激励视频
     */
    public void showRewardVideoAd() {
        LogUtil.i(TAG, "[RewardVideoAd] Show Start...");
        // Cleared first, so a verify result from an earlier video cannot carry into this one.
        rewardVerified = false;
        // Without a network, the game gets onReward(false) at once and no ad is requested.
        if (!SDKUtils.isNetworkConnected(activity)) {
            SDKUtils.showToast(activity, "请连接网络观看视频获取奖励！");
            if (config != null && config.getAdCallbackListener() != null) {
                // 观看激励视频
                config.getAdCallbackListener().onReward(false);
            }
            return;
        }
        // A loaded video is shown and its flag cleared. The reward result then comes from the
        // video listener's onAdClose.
        if (rewardVideoReady) {
            YmSdkApi.showRewardVideo(activity);
            rewardVideoReady = false;
        } else {
            // 展示兜底广告
            YmSdkApi.showDefaultInterstitialNow(activity);
            SDKUtils.showToast(activity, "获取失败，请稍后重试...");
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // 观看激励视频
                    config.getAdCallbackListener().onReward(rewardVerified);
                    timer.cancel();
                }
            }, 300);
            loadRewardVideo();
        }
    }

    /**
     * 兑换礼包码
     * @param giftCode
     * @param listener
     */
    public void giftExchange(String giftCode, GiftExchangeListener listener) {
        YmSdkApi.giftExchange(activity, giftCode, listener);
    }


    /**
     * 初始化sdk
     *
     * @param context
     * @param config
     */
    public void init(Context context, YmBridgeConfig config) {
        // A null context or config aborts with a log and keeps any earlier state. The context must
        // be an Activity, or the cast throws ClassCastException.
        if (context == null || config == null) {
            Log.e(TAG, "YmBridgeApi init error!");
            return;
        }
        activity = (Activity) context;
        YmBridgeApi.config = config;
        YmSdkApi.initAdModule(context);

        // 添加浮窗菜单
        if (config == null || config.getFloatMenuConfig() == null) {
            YmSdkApi.showFloatMenuDefault(activity);
        } else {
            if (config.getFloatMenuConfig().enableFloatMenu) {
                if (config.getFloatMenuConfig().marginTop > 0) {
                    YmSdkApi.showFloatMenu(activity, config.getFloatMenuConfig().marginTop);
                } else {
                    YmSdkApi.showFloatMenuDefault(activity);
                }
            }
        }

        // The configured position seeds bannerPosition for timer reshows until showBannerAd stores
        // its own.
        bannerPosition = config.getBannerPosition();
        // Loads start after 1 s and the float icon loop after 5 s. The native banner loop starts
        // after 5 s if its interval is at least 10 s, and the cron interstitial after its own
        // interval under the same 10 s floor.
        scheduleInitialLoads();
        scheduleFloatIconRefresh();
        scheduleNativeBannerRefresh();
        scheduleCronInsert();
    }

    /**
     * 展示反馈界面，可以让用户填写游戏中的问题，游戏将收到反馈信息。
     */
    public void showFeedback() {
        showFeedback("");
    }

    /**
     * 建议用户选择自己的区服展示反馈界面
     * @param gameServerName ：区服名称
     *
     */
    public void showFeedback(String gameServerName) {
        YmSdkApi.showFeedback(activity, gameServerName);
    }

    /**
     * 用户点击退出游戏时，调用此接口
     */
    public void onDestroy() {
        // Removes every pending post from the three handlers, float icon reshows included. Timer
        // tasks are left as they are.
        YmSdkApi.destroy(activity);
        try {
            // 浮标定时器销毁
            if (floatIconHandler != null) {
                floatIconHandler.removeCallbacksAndMessages(null);// 移除所有轮询任务
            }

            // Banner定时器销毁
            if (bannerHandler != null) {
                bannerHandler.removeCallbacksAndMessages(null);// 移除所有轮询任务
            }

            // 插屏轮询定时器销毁
            if (cronHandler != null) {
                cronHandler.removeCallbacksAndMessages(null);// 移除所有轮询任务
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 从后台切回游戏时，按条件重新展示开屏广告
     */
    public void onRestart() {
        // Only runs after init. restartSplashAd(true) also checks the time since the last splash
        // close.
        if (config != null) {
            restartSplashAd(true);
        }
    }

    /**
     * 显示协议
     */
    public void showAgreement() {
        // The cp name saved in SettingSp picks the agreement URL, which is passed as the url extra
        // to PrivacyPolicyActivity. showPrivacy does the same with the privacy URL.
        String cpName = SettingSp.getInstance().getStringValue("game_cp_name");
        Intent intent = new Intent();
        intent.putExtra("url", SDKUtils.getAgreementUrl(cpName));
        intent.setClass(activity, PrivacyPolicyActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 显示隐私政策
     */
    public void showPrivacy() {
        String cpName = SettingSp.getInstance().getStringValue("game_cp_name");
        Intent intent = new Intent();
        intent.putExtra("url", SDKUtils.getPrivacyUrl(cpName));
        intent.setClass(activity, PrivacyPolicyActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 校验礼券码
     *
     * @param giftCode
     */
    public void checkGiftCode(String giftCode) {
        // Both callbacks are empty, so the result of the check never reaches the caller.
        YmSdkApi.checkGiftCode(activity, giftCode, new YmCheckGiftCodeListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    /**
     * 礼包码发送成功，游戏上报至sdk服务器
     *
     * @param giftCode
     */
    public void onGiftCodeSendSuccessed(String giftCode) {
        // Null or empty codes are only logged. Otherwise the report runs and the empty listener
        // drops its result.
        if (!TextUtils.isEmpty(giftCode)) {
            YmSdkApi.reportGiftCodeSuccess(activity, giftCode, new YmCheckGiftCodeListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed(String msg) {
                }
            });
        } else {
            LogUtil.i(TAG, "状态码状态更新失败 giftCode=" + giftCode);
        }
    }

    /**
     * 获取SDK版本号
     *
     * @return 版本号
     */
    public String getSdkVersion() {
        return SDKVersion.SDK_VERSION_CODE;
    }

    public void reportUMEvent(String eventId, String eventLabel) {
        SDKUtils.onEventAnalytics(activity, eventId, eventLabel);
    }


    @Deprecated
    public void pay(PayInfo payInfo, PayCallbackListener listener) {
        YmSdkApi.pay(activity, payInfo, listener);
    }

    @Deprecated
    public void reportOrderComplete(String orderId, String extraInfo, boolean isFinish) {
        YmSdkApi.reportOrderComplete(extraInfo, isFinish);
    }

    /**
     * 支付请求
     *
     * @param payInfo
     * @param callback
     */
    public void pay(OrderInfo payInfo, PayCallback callback) {
        YmSdkApi.payWithCallback(activity, payInfo, callback);
    }

    /**
     * 订单发货成功上报
     *
     * @param orderId 订单号
     */
    public void paySendOk(String orderId) {
        YmSdkApi.reportPaySendOk(activity, orderId);
    }

    /**
     * 支付掉单检测
     *
     * @param listener
     */
    public void queryMissOrder(PayQueryMissOrderListener listener) {
        YmSdkApi.queryMissOrder(activity, listener);
    }

    /**
     * Retries the default banner after it closes. SEQUENCE mode skips the retry, and an empty load
     * mode counts as RANDOM. The reload runs at 30 s and the show at 60 s, on one Timer thread
     * that the show ends.
     */
    private void scheduleBannerRetry() {
        String loadMode = config.getLoadMode();
        if (TextUtils.isEmpty(loadMode)) {
            loadMode = "RANDOM";
        }
        if (loadMode.equals("SEQUENCE")) {
            return;
        }
        final Timer timer = new Timer();
        // TimerTask.cancel here ends only this task. The Timer and its second task stay scheduled,
        // and the 60 s task cancels the Timer itself after the show.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadBannerAd();
                cancel();
            }
        }, 30000);

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                showBannerByStrategy(bannerPosition, bannerHeight);
                timer.cancel();
            }
        }, 60000);
    }

    /**
     * Stores the position and height so that timer-driven calls reuse them. A native banner
     * status of 0 disables banners. Without a positive insert strategy, only the default banner
     * is used.
     */
    private void showBannerByStrategy(int gravity, int bannerHeight) {
        LogUtil.i(TAG, "BannerAd Show Start...");
        // Stored before the status check, so even a call that shows nothing updates what later
        // timer reshows use.
        YmBridgeApi.bannerHeight = bannerHeight;
        bannerPosition = gravity;
        // Native banner status 0 means no banner of either kind.
        if (AdManager.getInstance().getNativeBannerStatus() == 0) {
            return;
        }
        if (AdManager.getInstance().getInsertStrategy() > 0) {
            // Native first: a loaded feed banner is shown. Otherwise a ready default banner fills
            // in or a default load starts, and a feed load starts for the next call. With only
            // template ids, loadNativeTplBanner loads and shows in one step.
            if (AdManager.getInstance().getBannerStrategy() == AdDisplayMode.NATIVE_TEMPLATE.getTypeId()) {
                LogUtil.i(TAG, "展示Banner广告, 原生为主，模板填充");
                if (config.getNativeBannerFeePosIds() != null && config.getNativeBannerFeePosIds().size() > 0) {
                    if (nativeBannerFeedReady) {
                        YmSdkApi.showNativeFeedBanner(activity, gravity, bannerHeight);
                    } else {
                        if (bannerReady) {
                            YmSdkApi.showDefaultBanner(activity);
                        } else {
                            loadBannerAd();
                        }
                        loadNativeFeedBanner();
                    }
                } else if (config.getNativeBannerTplPosIds() != null && config.getNativeBannerTplPosIds().size() > 0) {
                    loadNativeTplBanner();
                } else {
                    if (bannerReady) {
                        YmSdkApi.showDefaultBanner(activity);
                    } else {
                        loadBannerAd();
                    }
                }
            } else if (AdManager.getInstance().getBannerStrategy() == AdDisplayMode.TEMPLATE_NATIVE.getTypeId()) {
                // Template first: a ready default banner wins. Otherwise a native banner is shown
                // or loaded, and a default load always starts.
                LogUtil.i(TAG, "展示Banner广告, 模板为主，原生填充");
                if (bannerReady) {
                    YmSdkApi.showDefaultBanner(activity);
                } else {
                    if (config.getNativeBannerFeePosIds() != null && config.getNativeBannerFeePosIds().size() > 0) {
                        if (nativeBannerFeedReady) {
                            YmSdkApi.showNativeFeedBanner(activity, gravity, bannerHeight);
                        } else {
                            loadNativeFeedBanner();
                        }
                    } else if (config.getNativeBannerTplPosIds() != null && config.getNativeBannerTplPosIds().size() > 0) {
                        loadNativeTplBanner();
                    }
                    loadBannerAd();
                }
            } else if (AdManager.getInstance().getBannerStrategy() == AdDisplayMode.ROUND_ROBIN.getTypeId()) {
                LogUtil.i(TAG, "展示Banner广告, 轮循展示");
                // For example, counter 1 takes the native path, 2 the default and 3 native again.
                // With no native ids configured, odd counts show nothing but still advance the
                // counter.
                if (bannerRoundRobinCounter % 2 == 0) {
                    if (bannerReady) {
                        YmSdkApi.showDefaultBanner(activity);
                    } else {
                        loadBannerAd();
                    }
                } else if (config.getNativeBannerFeePosIds() != null && config.getNativeBannerFeePosIds().size() > 0) {
                    if (nativeBannerFeedReady) {
                        YmSdkApi.showNativeFeedBanner(activity, gravity, bannerHeight);
                    } else {
                        loadNativeFeedBanner();
                    }
                } else if (config.getNativeBannerTplPosIds() != null && config.getNativeBannerTplPosIds().size() > 0) {
                    loadNativeTplBanner();
                }
                bannerRoundRobinCounter++;
            } else {
                // Any other banner strategy value uses only the default banner.
                if (bannerReady) {
                    YmSdkApi.showDefaultBanner(activity);
                } else {
                    loadBannerAd();
                }
            }
        } else {
            // An insert strategy of zero or below also uses only the default banner.
            if (bannerReady) {
                YmSdkApi.showDefaultBanner(activity);
            } else {
                loadBannerAd();
            }
        }
    }

    /**
     * The flag is cleared at once, and the detach runs later on the UI thread. It records the
     * close time that restartSplashAd measures its wait from. With splashView set to null, the
     * next restart must load a new ad before one can show.
     */
    private void removeSplashView() {
        splashShowing = false;
        if (splashView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    splashView.setVisibility(View.GONE);
                    splashContainer.removeView(splashView);
                    splashContainer.setVisibility(View.GONE);
                    ((ViewGroup) splashContainer.getParent()).removeView(splashContainer);
                    splashView = null;
                    SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                }
            });
        }
    }

    private void restartSplashAd(boolean isCheck) {
        if (splashShowing) {
            return;
        }
        // Restart splash status 0 or below turns the feature off, and a non-positive interval
        // becomes 20 s.
        if (AdManager.getInstance().getRestartSplashStatus() <= 0) {
            return;
        }
        int restartSplashSeconds = AdManager.getInstance().getRestartSplashIntervalTime();
        long splashCloseTimeMillis = SettingSp.getInstance().getLongValue("splash_close_time_millis");
        if (restartSplashSeconds <= 0) {
            restartSplashSeconds = 20;
        }
        // With isCheck, the splash returns only once enough seconds have passed since the last
        // close. For example, closed 15 s ago with 20 s gives 15 < 20 and no splash, while at 25 s
        // it shows. showFrequencyInsertAd passes false to skip this wait.
        if (isCheck && ((System.currentTimeMillis() - splashCloseTimeMillis) / 1000 < restartSplashSeconds)) {
            return;
        }
        // A kept view is attached on the UI thread. With none, only a load starts and nothing
        // shows now; that load's onAdReady then restamps the close time, which restarts the wait.
        if (splashView != null) {
            MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // A new container is inflated and added to the content view each time this
                    // runs, and removeSplashView removes it. removeAllViews runs before the stored
                    // view is attached.
                    splashContainer = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.ym_activity_splash, null);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    activity.addContentView(splashContainer, params);
                    splashContainer.setVisibility(View.VISIBLE);
                    splashContainer.removeAllViews();
                    splashContainer.addView(splashView);
                    splashShowing = true;
                }
            });
        } else {
            loadSplashAd();
            splashShowing = false;
        }
    }

    /*广告*/

    private void scheduleCronInsert() {
        // The defender check runs once at init, and a rejected user never gets the loop started.
        if (AdManager.getInstance().enableDefender()) {
            if (!AdDefender.getInstance().isValidUser()) {
                return;
            }
        }
        // Seconds from AdManager become milliseconds, and below 10000 ms the loop is off. Each
        // tick calls showMultiTypeInsertAd directly, bypassing the frequency, interval and counter
        // logic of showInterstitialAd, and skips while an interstitial or splash shows.
        final int refreshMillis = AdManager.getInstance().getCronInsertShowIntervalTime() * 1000;
        if (refreshMillis >= 10000) {// 控制间隔时间
            cronHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!YmSdkApi.isInsertShowing() && !YmSdkApi.isSplashShowing()) {
                            LogUtil.i(TAG, "InterstitialAd Sdk Show RefreshTime=" + refreshMillis + "s");
                            showMultiTypeInsertAd();
                        }
                        // The repost is inside the try, so an exception from the show path skips
                        // it and ends the loop.
                        cronHandler.postDelayed(this, refreshMillis);// 开启轮询
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }, refreshMillis);
        }

    }


    private void scheduleNativeBannerRefresh() {
        // Same 10 s floor as showBannerAd. The first tick is at 5 s and later ones every interval.
        // Each tick loads a feed banner and, 3 s later on a Timer thread, shows by strategy with
        // the stored gravity and height. That show sees the feed as ready only if the load
        // finished within those 3 s.
        final int refreshMillis = AdManager.getInstance().getNativeBannerRefreshTime() * 1000;
        if (refreshMillis >= 10000) {// 控制间隔时间
            bannerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadNativeFeedBanner();
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                LogUtil.i(TAG, "BannerAd Sdk Show RefreshTime=" + refreshMillis + "s");
                                showBannerByStrategy(bannerPosition, bannerHeight);
                                timer.cancel();
                            }
                        }, 3000);
                        bannerHandler.postDelayed(this, refreshMillis);// 开启轮询
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }, 5000);
        }

    }

    /**
     * 定时将浮标广告拉取到最新，并重新在activity中展示到指定的位置。
     */
    private void scheduleFloatIconRefresh() {
        // Starts 5 s after init and repeats every 60 s. Reshows from clicks and closes add further
        // posts on the same Handler.
        floatIconHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    showFloatIconAd();
                    floatIconHandler.postDelayed(this, 60000);// 开启轮询
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }, 5000);
    }

    /**
     * Uses the float icon Handler, so onDestroy clears a pending reshow too.
     */
    private void scheduleFloatIconReshow(long delay) {
        floatIconHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showFloatIconAd();
            }
        }, delay);
    }

    /**
     * Hides the native template interstitial. Its listeners call this after a close, a click and a
     * video error.
     */
    private void closeInsertAd() {
        YmSdkApi.hideNativeTplInterstitial(activity);
    }

    private void scheduleInitialLoads() {
        // Runs every load once on a Timer thread 1 s after init. After that, most loaders start
        // their own next load from their close callbacks.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                loadBannerAd();
                loadInterstitialTpl();
                loadNativeFeedBanner();
                loadNativeFeedInterstitial();
                loadNativeTplInterstitial();
                loadVideoInterstitial();
                loadRewardVideo();
                loadSplashAd();
                cancel();
            }
        }, 1000);
    }

    private void loadSplashAd() {// 开屏广告
        try {
            // onAdReady keeps the view for restartSplashAd and stamps the close time, so the
            // restart wait counts from readiness. Time-over and skip both remove the view and
            // preload the next splash.
            YmSdkApi.initUnifiedSplashAd(activity, config.getSplashAdParam(), new IUnifiedSplashAdListener() {
                @Override
                public void onAdReady(@NonNull View ymView) {
                    LogUtil.i(TAG, "SplashAd onAdReady");
                    SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                    splashView = ymView;
                }

                @Override
                public void onAdFailed(int code, String message) {
                    LogUtil.e(TAG, "SplashAd onAdFailed errorCode=" + code + ", errorMsg=" + message);
                }

                @Override
                public void onAdShow() {
                    LogUtil.i(TAG, "SplashAd onAdShow");
                    SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                    splashShowing = true;
                }

                @Override
                public void onAdClick() {
                    LogUtil.i(TAG, "SplashAd onAdClick");
                    AdTracker.getInstance().reportEvent("all_ad_click");
                }

                @Override
                public void onAdTimeOver() {
                    LogUtil.i(TAG, "SplashAd onAdTimeOver");
                    removeSplashView();
                    loadSplashAd();
                }

                @Override
                public void onAdSkip() {
                    LogUtil.i(TAG, "SplashAd onAdSkip");
                    removeSplashView();
                    loadSplashAd();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            splashShowing = false;
        }
    }

    private void loadVideoInterstitial() {// 视频插屏广告
        // The ready flag is cleared only by the code that shows the video. A close starts the next
        // load, and the media listener only logs.
        YmSdkApi.initVideoInterstitial(activity, config.getInterstitialVideoPosIds(), new IVideoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                LogUtil.i(TAG, "InterstitialAd Video onAdReady");
                interstitialVideoReady = true;
            }

            @Override
            public void onAdFailed(int code, String message) {
                LogUtil.e(TAG, "InterstitialAd Video onAdFailed:" + code + ", msg" + message);
            }

            @Override
            public void onAdShow() {
                LogUtil.i(TAG, "InterstitialAd Video onAdShow");
                AdTracker.getInstance().reportEvent("interstitial_show");
            }

            @Override
            public void onAdClick() {
                LogUtil.i(TAG, "InterstitialAd Video onAdClick");
                AdTracker.getInstance().reportEvent("interstitial_click");
                AdTracker.getInstance().reportEvent("all_ad_click");

            }

            @Override
            public void onAdClose() {
                LogUtil.i(TAG, "InterstitialAd Video onAdClose");
                loadVideoInterstitial();
            }
        }, new IMediaListener() {
            @Override
            public void onVideoStart() {
                LogUtil.i(TAG, "InterstitialAd Video 视频播放开始，仅调用一次");
            }

            @Override
            public void onVideoPlay() {
                LogUtil.i(TAG, "InterstitialAd Video 视频从暂停又开始播放了，可能调用多次，也可能一次不调用");

            }

            @Override
            public void onVideoPause() {

                LogUtil.i(TAG, "InterstitialAd Video 视频播放暂停了，可能调用多次，也可能一次不调用");
            }

            @Override
            public void onVideoCached() {

                LogUtil.i(TAG, "InterstitialAd Video 频缓存好了，激励视频、插屏视频可根据这个接口来判断是否开始播放视频广告");
            }

            @Override
            public void onVideoError(int code, String msg) {

                LogUtil.e(TAG, "InterstitialAd Video 视频播放错误, code=" + code + ", message=" + msg);
            }

            @Override
            public void onVideoCompletion() {

                LogUtil.i(TAG, "InterstitialAd Video 视频播放结束");

            }
        });
    }

    private void loadNativeTplBanner() {
        // Returns without loading when no template ids are configured. Load and show happen in one
        // call, so there is no ready flag. A show hides the default banner, and a failure under
        // NATIVE_TEMPLATE falls back to loadSimpleBannerAd, because loadBannerAd skips loading in
        // that case.
        if (config.getNativeBannerTplPosIds() == null || config.getNativeBannerTplPosIds().size() == 0) {
            return;
        }
        YmSdkApi.showNativeTplBanner(activity, config.getNativeBannerTplPosIds(), new INativeTplBannerAdListener() {
            @Override
            public void onAdReady() {

                LogUtil.i(TAG, "BannerAd NativeTpl onAdReady");
            }

            @Override
            public void onAdShow() {
                LogUtil.i(TAG, "BannerAd NativeTpl onAdShow");
                YmSdkApi.hideDefaultBannerAd(activity);
            }

            @Override
            public void onAdClose() {
                LogUtil.i(TAG, "BannerAd NativeTpl onAdClose");
            }

            @Override
            public void onAdClick() {
                LogUtil.i(TAG, "BannerAd NativeTpl onAdClick");

            }

            @Override
            public void onAdFailed(int code, String msg) {
                LogUtil.i(TAG, "BannerAd NativeTpl onAdFailed code=" + code + ", message=" + msg);
                if (AdManager.getInstance().getBannerStrategy() == AdDisplayMode.NATIVE_TEMPLATE.getTypeId()) {
                    loadSimpleBannerAd();
                }
            }

            @Override
            public void onMediaVideoError(int code, String msg) {
                LogUtil.i(TAG, "BannerAd NativeTpl onMediaVideoError code=" + code + ", message=" + msg);
            }
        });
    }

    // 原生模板banner加载失败时，加载并在就绪后展示默认banner
    private void loadSimpleBannerAd() {
        // Unlike loadBannerAd, it shows as soon as the banner is ready, and it neither sets
        // bannerReady nor retries after a close.
        YmSdkApi.initDefaultBanner(activity, config.getBannerPosIds(), config.getBannerPosition(), new IBannerAdListener() {
            @Override
            public void onAdReady() {
                LogUtil.i(TAG, "BannerAd onAdReady");
                YmSdkApi.showDefaultBanner(activity);
            }

            @Override
            public void onAdShow() {
                LogUtil.i(TAG, "BannerAd onAdShow");
            }

            @Override
            public void onAdFailed(int code, String msg) {
                LogUtil.e(TAG, "BannerAd onAdFailed code=" + code + ", msg=" + msg);
            }

            @Override
            public void onAdClose() {
                LogUtil.i(TAG, "BannerAd onAdClose");
            }

            @Override
            public void onAdClick() {
                LogUtil.i(TAG, "BannerAd onAdClick");
            }
        });
    }

    private void loadNativeFeedBanner() {
        // Skipped when no feed ids are configured. Loading sets the flag that showBannerByStrategy
        // reads, and a show hides the default banner so one banner kind is visible at a time. A
        // close clears the flag and loads the next banner.
        if (config.getNativeBannerFeePosIds() == null || config.getNativeBannerFeePosIds().size() == 0) {
            return;
        }
        LogUtil.i(TAG, "BannerAd loadNativeFeed size=" + config.getNativeBannerFeePosIds().size());
        YmSdkApi.initNativeFeedBanner(activity, config.getNativeBannerFeePosIds(), new INativeFeedBannerAdListener() {// 原生广告
            @Override
            public void onADLoaded() {
                LogUtil.i(TAG, "BannerAd NativeFeed onADLoaded");
                nativeBannerFeedReady = true;
            }

            @Override
            public void onNoAD(int code, String message) {
                LogUtil.i(TAG, "BannerAd NativeFeed onNoAD errorCode=" + code + ", errorMsg=" + message);
                nativeBannerFeedReady = false;
            }

            @Override
            public void onAdShow() {
                LogUtil.i(TAG, "BannerAd NativeFeed onAdShow");
                YmSdkApi.hideDefaultBannerAd(activity);
                AdTracker.getInstance().reportEvent("banner_show");

            }

            @Override
            public void onClick() {
                LogUtil.i(TAG, "BannerAd NativeFeed onClick");
                AdTracker.getInstance().reportEvent("banner_click");
                AdTracker.getInstance().reportEvent("all_ad_click");
            }

            @Override
            public void onClose() {
                LogUtil.i(TAG, "BannerAd NativeFeed onClose");
                nativeBannerFeedReady = false;
                loadNativeFeedBanner();
            }
        });
    }

    private void loadBannerAd() {
        // Under NATIVE_TEMPLATE with template ids, the template path owns the slot and no default
        // banner is loaded. Showing a default banner hides the native feed banner, and a close
        // clears the flag and starts scheduleBannerRetry.
        if (config.getNativeBannerTplPosIds() != null && config.getNativeBannerTplPosIds().size() > 0) {
            if (AdManager.getInstance().getBannerStrategy() == AdDisplayMode.NATIVE_TEMPLATE.getTypeId()) {
                return;
            }
        }
        YmSdkApi.initDefaultBanner(activity, config.getBannerPosIds(), config.getBannerPosition(), new IBannerAdListener() {
            @Override
            public void onAdReady() {
                LogUtil.i(TAG, "BannerAd onAdReady");
                bannerReady = true;
            }

            @Override
            public void onAdShow() {
                LogUtil.i(TAG, "BannerAd onAdShow");
                YmSdkApi.hideNativeFeedBannerAd(activity);
                AdTracker.getInstance().reportEvent("banner_show");
            }

            @Override
            public void onAdFailed(int code, String msg) {
                LogUtil.e(TAG, "BannerAd onAdFailed code=" + code + ", msg=" + msg);
                bannerReady = false;
            }

            @Override
            public void onAdClose() {
                LogUtil.i(TAG, "BannerAd onAdClose");
                bannerReady = false;
                scheduleBannerRetry();
            }

            @Override
            public void onAdClick() {
                LogUtil.i(TAG, "BannerAd onAdClick");
                AdTracker.getInstance().reportEvent("banner_click");
                AdTracker.getInstance().reportEvent("all_ad_click");
            }
        });
    }

    private void loadInterstitialTpl() {// 模板插屏广告
        // The show time saved in onAdShow is what the interval check in showInterstitialAd reads.
        // With a reward pending, onReward(true) follows 300 ms later on a Timer thread and clears
        // the flag. A close clears ready and reloads.
        LogUtil.i(TAG, "InterstitialAd Tpl load adPosId=" + config.getInterstitialPosId());
        YmSdkApi.initDefaultInterstitial(activity, config.getInterstitialPosId(), new IInterstitialAdListener() {
            @Override
            public void onAdReady() {
                LogUtil.i(TAG, "InterstitialAd Tpl onAdReady");
                isReadyDefaultInterstitialAd = true;
            }

            @Override
            public void onAdFailed(int code, String message) {
                LogUtil.e(TAG, "InterstitialAd Tpl onAdFailed code=" + code + ", msg=" + message);
                isReadyDefaultInterstitialAd = false;
            }

            @Override
            public void onAdShow() {
                LogUtil.i(TAG, "InterstitialAd Tpl onAdShow");
                SettingSp.getInstance().setLongValue("interstitial_show_time_millis", System.currentTimeMillis());
                if (rewardInterstitialPending) {
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // 观看激励视频
                            config.getAdCallbackListener().onReward(true);
                            rewardInterstitialPending = false;
                            timer.cancel();
                        }
                    }, 300);
                }
                AdTracker.getInstance().reportEvent("interstitial_show");
            }

            @Override
            public void onAdClick() {
                LogUtil.i(TAG, "InterstitialAd Tpl onAdClick");
                AdTracker.getInstance().reportEvent("interstitial_click");
                AdTracker.getInstance().reportEvent("all_ad_click");
            }

            @Override
            public void onAdClosed() {
                LogUtil.i(TAG, "InterstitialAd Tpl onAdClosed");
                isReadyDefaultInterstitialAd = false;
                loadInterstitialTpl();
            }
        });
    }

    private void loadNativeFeedInterstitial() {
        // Skipped when no feed ids are configured. A close clears the flag and loads the next ad.
        if (config.getNativeInterstitialFeePosIds() == null || config.getNativeInterstitialFeePosIds().size() == 0) {
            return;
        }
        LogUtil.i(TAG, "InterstitialAd NativeFeed size=" + config.getNativeInterstitialFeePosIds().size());
        YmSdkApi.initNativeFeedInterstitial(activity, config.getNativeInterstitialFeePosIds(), new INativeFeedInterstitialAdListener() {
            @Override
            public void onADLoaded() {
                LogUtil.i(TAG, "InterstitialAd NativeFeed onADLoaded");
                nativeFeedInterstitialReady = true;
            }

            @Override
            public void onNoAD(int code, String msg) {
                LogUtil.i(TAG, "InterstitialAd NativeFeed onNoAD errorCode=" + code + ", errorMsg=" + msg);
                nativeFeedInterstitialReady = false;
            }

            @Override
            public void onAdShow() {
                LogUtil.i(TAG, "InterstitialAd NativeFeed onAdShow");
                // Saves the show time and reports a pending reward in the same way as the template
                // interstitial.
                SettingSp.getInstance().setLongValue("interstitial_show_time_millis", System.currentTimeMillis());
                if (rewardInterstitialPending) {
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // 观看激励视频
                            config.getAdCallbackListener().onReward(true);
                            rewardInterstitialPending = false;
                            timer.cancel();
                        }
                    }, 300);
                }
                AdTracker.getInstance().reportEvent("interstitial_show");
            }

            @Override
            public void onClick() {
                LogUtil.i(TAG, "InterstitialAd NativeFeed onClick");
                AdTracker.getInstance().reportEvent("interstitial_click");
                AdTracker.getInstance().reportEvent("all_ad_click");
            }

            @Override
            public void onClose() {
                LogUtil.i(TAG, "InterstitialAd NativeFeed onClose");
                nativeFeedInterstitialReady = false;
                loadNativeFeedInterstitial();
            }
        });
    }

    /**
     * Loads one native template interstitial. nativeTplLoading blocks a second load while one is
     * in flight. Ids from the normal list are shown at BOTTOM and single-image ids at CENTER,
     * combined in that order. A tplGravity of 0 is replaced by BOTTOM.
     */
    private void loadNativeTplInterstitial() {
        if (nativeTplLoading) {
            LogUtil.e(TAG, "InterstitialAd NativeTpl Loading...");
            return;
        }
        nativeTplLoading = true;
        int tplGravity = config.getNativeInterstitialTplPosition();
        if (tplGravity == 0) {
            tplGravity = Gravity.BOTTOM;
        }
        List<String> adPosIds = config.getNativeInterstitialTplPosIds();
        List<String> singleImageAdPosIds = config.getNativeInterstitialTplSingleImgPosIds();
        List<YmAdPosSet> posSetList = new ArrayList<>();
        if (adPosIds != null && adPosIds.size() > 0) {
            for (String adPosId : adPosIds) {
                posSetList.add(new YmAdPosSet(adPosId, Gravity.BOTTOM));
            }
        }
        if (singleImageAdPosIds != null && singleImageAdPosIds.size() > 0) {
            for (String adPosId : singleImageAdPosIds) {
                posSetList.add(new YmAdPosSet(adPosId, Gravity.CENTER));
            }
        }
        if (posSetList.size() == 0) {
            LogUtil.e(TAG, "InterstitialAd NativeTpl AdPosId is null");
            return;
        }
        int totalSize = posSetList.size();
        String loadMode = config.getLoadMode();
        if (TextUtils.isEmpty(loadMode)) {
            loadMode = "RANDOM";
        }
        LogUtil.i(TAG, "InterstitialAd NativeTpl loadMode=" + loadMode);
        // SEQUENCE wraps the index to 0 once it runs past the list, which also covers a list that
        // shrank between calls.
        if (loadMode.equals("SEQUENCE")) {
            if (sequenceIndex >= posSetList.size()) {
                sequenceIndex = 0;
            }
            LogUtil.i(TAG, "InterstitialAd NativeTpl sequenceIndex=" + sequenceIndex + ", sequenceErrorCount=" + sequenceErrorCount);
            YmAdPosSet ymAdPosSet = posSetList.get(sequenceIndex);
            YmSdkApi.initNativeTplInterstitial(activity, ymAdPosSet, tplGravity, new INativeTplInterstitialAdListener() {
                @Override
                public void onAdReady() {
                    // In this mode ready leaves nativeTplLoading set. Later loads are refused
                    // until the ad shows, is clicked, closes or fails, or until
                    // showMultiTypeInsertAd clears the flag.
                    nativeTplInterstitialReady = true;
                    LogUtil.i(TAG, "InterstitialAd NativeTpl onAdReady");
                }

                @Override
                public void onAdShow() {
                    LogUtil.i(TAG, "InterstitialAd NativeTpl onAdShow");
                    nativeTplLoading = false;
                    sequenceErrorCount = 0;
                    SettingSp.getInstance().setLongValue("interstitial_show_time_millis", System.currentTimeMillis());
                    if (rewardInterstitialPending) {
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // 观看激励视频
                                config.getAdCallbackListener().onReward(true);
                                rewardInterstitialPending = false;
                                timer.cancel();
                            }
                        }, 300);
                    }
                    AdTracker.getInstance().reportEvent("interstitial_show");
                }

                @Override
                public void onAdClose() {
                    LogUtil.i(TAG, "InterstitialAd NativeTpl onAdClose");
                    nativeTplLoading = false;
                    nativeTplInterstitialReady = false;
                    // A close restarts the sequence at the first id and loads again.
                    sequenceIndex = 0;
                    sequenceErrorCount = 0;
                    closeInsertAd();
                    loadNativeTplInterstitial();
                }

                @Override
                public void onAdClick() {
                    LogUtil.i(TAG, "InterstitialAd NativeTpl onAdClick");
                    nativeTplLoading = false;
                    sequenceErrorCount = 0;
                    closeInsertAd();
                    AdTracker.getInstance().reportEvent("interstitial_click");
                    AdTracker.getInstance().reportEvent("all_ad_click");
                }

                @Override
                public void onAdFailed(int code, String msg) {
                    LogUtil.e(TAG, "InterstitialAd NativeTpl onAdFailed code=" + code + ", msg=" + msg);
                    nativeTplLoading = false;
                    nativeTplInterstitialReady = false;
                    // Each failure moves to the next id and retries until the failure count
                    // reaches totalSize, which was fixed when the load began. For example, with 3
                    // ids starting at index 0, failures at 0, 1 and 2 bring the count to 3 and the
                    // retries stop; the next call wraps to 0.
                    sequenceIndex++;
                    sequenceErrorCount++;
                    if (sequenceErrorCount < totalSize) {
                        loadNativeTplInterstitial();
                    }
                }

                @Override
                public void onMediaVideoError(int code, String msg) {
                    LogUtil.e(TAG, "InterstitialAd NativeTpl onMediaVideoError code=" + code + ", msg=" + msg);
                    // A video error resets the sequence and hides the ad, but starts no new load.
                    sequenceIndex = 0;
                    sequenceErrorCount = 0;
                    nativeTplLoading = false;
                    nativeTplInterstitialReady = false;
                    closeInsertAd();
                }
            });
        } else {
            // RANDOM picks any index with equal chance. For example, with 4 ids, Math.random() of
            // 0.6 gives 2.4, cast to 2. A failure in this mode only clears the flags and does not
            // retry.
            int randomIndex = (int) (Math.random() * posSetList.size());
            YmAdPosSet ymAdPosSet = posSetList.get(randomIndex);
            YmSdkApi.initNativeTplInterstitial(activity, ymAdPosSet, tplGravity, new INativeTplInterstitialAdListener() {
                @Override
                public void onAdReady() {
                    // Unlike SEQUENCE, ready clears nativeTplLoading here, so another load may
                    // start while this ad waits to be shown.
                    nativeTplLoading = false;
                    nativeTplInterstitialReady = true;
                    LogUtil.i(TAG, "InterstitialAd NativeTpl onAdReady");
                }

                @Override
                public void onAdShow() {
                    LogUtil.i(TAG, "InterstitialAd NativeTpl onAdShow");
                    nativeTplLoading = false;
                    SettingSp.getInstance().setLongValue("interstitial_show_time_millis", System.currentTimeMillis());
                    if (rewardInterstitialPending) {
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // 观看激励视频
                                config.getAdCallbackListener().onReward(true);
                                rewardInterstitialPending = false;
                                timer.cancel();
                            }
                        }, 300);
                    }
                    AdTracker.getInstance().reportEvent("interstitial_show");
                }

                @Override
                public void onAdClose() {
                    LogUtil.i(TAG, "InterstitialAd NativeTpl onAdClose");
                    nativeTplLoading = false;
                    nativeTplInterstitialReady = false;
                    closeInsertAd();
                    loadNativeTplInterstitial();
                }

                @Override
                public void onAdClick() {
                    LogUtil.i(TAG, "InterstitialAd NativeTpl onAdClick");
                    nativeTplLoading = false;
                    closeInsertAd();
                    AdTracker.getInstance().reportEvent("interstitial_click");
                    AdTracker.getInstance().reportEvent("all_ad_click");
                }

                @Override
                public void onAdFailed(int code, String msg) {
                    LogUtil.e(TAG, "InterstitialAd NativeTpl onAdFailed code=" + code + ", msg=" + msg);
                    nativeTplLoading = false;
                    nativeTplInterstitialReady = false;
                }

                @Override
                public void onMediaVideoError(int code, String msg) {
                    LogUtil.e(TAG, "InterstitialAd NativeTpl onMediaVideoError code=" + code + ", msg=" + msg);
                    nativeTplLoading = false;
                    nativeTplInterstitialReady = false;
                    closeInsertAd();
                }
            });
        }

    }

    private void loadRewardVideo() {// 激励视频广告
        // The code that shows the video clears rewardVideoReady, and onRewardVerify sets the value
        // that onAdClose reads later. A failure is only logged, so showRewardVideoAd keeps taking
        // its fallback until a load succeeds.
        YmSdkApi.initRewardVideo(activity, config.getRewardVideoPosIds(), new IRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                LogUtil.i(TAG, "RewardVideoAd onAdReady");
                rewardVideoReady = true;
            }

            @Override
            public void onAdShow() {
                LogUtil.i(TAG, "RewardVideoAd onAdShow");
            }

            @Override
            public void onAdClick() {
                LogUtil.i(TAG, "RewardVideoAd onAdClick");
                AdTracker.getInstance().reportEvent("all_ad_click");
            }

            @Override
            public void onAdClose() {
                LogUtil.i(TAG, "RewardVideoAd onAdClose");
                // The reward result is reported 300 ms after close on a Timer thread, with
                // whatever rewardVerified holds at that time, unless the video stood in for a
                // plain interstitial. The next video is preloaded.
                final boolean rewardRequested = !blendRewardVideoShowing;
                blendRewardVideoShowing = false;
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (rewardRequested) {
                            config.getAdCallbackListener().onReward(rewardVerified);
                        }
                        timer.cancel();
                    }
                }, 300);
                loadRewardVideo();
            }

            @Override
            public void onAdFailed(int code, String message) {
                LogUtil.e(TAG, "RewardVideoAd onAdFailed code=" + code + ", msg=" + message);
            }

            @Override
            public void onRewardVerify() {
                LogUtil.i(TAG, "RewardVideoAd onRewardVerify success");
                rewardVerified = true;
            }
        }, new IMediaListener() {
            @Override
            public void onVideoStart() {
                LogUtil.i(TAG, "视频播放开始，仅调用一次");
            }

            @Override
            public void onVideoPlay() {
                LogUtil.i(TAG, "视频从暂停又开始播放了，可能调用多次，也可能一次不调用");

            }

            @Override
            public void onVideoPause() {

                LogUtil.i(TAG, "视频播放暂停了，可能调用多次，也可能一次不调用");
            }

            @Override
            public void onVideoCached() {

                LogUtil.i(TAG, "频缓存好了，激励视频、插屏视频可根据这个接口来判断是否开始播放视频广告");
            }

            @Override
            public void onVideoError(int code, String msg) {

                LogUtil.e(TAG, "RewardVideoAd 视频播放错误, code=" + code + ", message=" + msg);
            }

            @Override
            public void onVideoCompletion() {

                LogUtil.i(TAG, "视频播放结束");

            }
        });
    }

    private void showMultiTypeInsertAd() {
        // Picks one ready interstitial in priority order: native feed, then native template, then
        // default. Kinds that are not ready are loaded along the way.
        LogUtil.i(TAG, "showMultiTypeInsertAd, isReadyNativeFeeInterstitialAd=" + nativeFeedInterstitialReady + ", isReadyNativeTplInterstitialAd=" + nativeTplInterstitialReady + ", isReadyDefaultInterstitialAd=" + isReadyDefaultInterstitialAd);
        if (config.getNativeInterstitialFeePosIds() != null &&
                config.getNativeInterstitialFeePosIds().size() > 0) {
            if (nativeFeedInterstitialReady) {
                // A positive delay from AdManager is passed to the feed show, and zero or below
                // uses the default show.
                if (AdManager.getInstance().getNativeInsertDelayTime() > 0) {
                    YmSdkApi.showNativeFeedInterstitial(activity, AdManager.getInstance().getNativeInsertDelayTime());
                } else {
                    YmSdkApi.showNativeFeedInterstitialDefault(activity);
                }
                nativeFeedInterstitialReady = false;
            } else {
                // With the feed not ready, a ready template is shown. Otherwise the default is
                // shown or loaded, and the template guard and error count are reset so a template
                // load starts even if one is marked in flight. A feed load runs in both cases.
                if (nativeTplInterstitialReady) {
                    YmSdkApi.showNativeTplInterstitialDefault(activity);
                    nativeTplInterstitialReady = false;
                } else {
                    if (isReadyDefaultInterstitialAd) {
                        YmSdkApi.showDefaultInterstitialNow(activity);
                        isReadyDefaultInterstitialAd = false;
                    } else {
                        loadInterstitialTpl();
                    }
                    sequenceErrorCount = 0;
                    nativeTplLoading = false;
                    loadNativeTplInterstitial();
                }
                loadNativeFeedInterstitial();
            }
        } else {
            // Without feed ids, the template comes first, with the same delay rule, and the
            // default comes after it.
            if (nativeTplInterstitialReady) {
                if (AdManager.getInstance().getNativeInsertDelayTime() > 0) {
                    YmSdkApi.showNativeTplInterstitial(activity, AdManager.getInstance().getNativeInsertDelayTime());
                } else {
                    YmSdkApi.showNativeTplInterstitialDefault(activity);
                }
                nativeTplInterstitialReady = false;
            } else {
                if (isReadyDefaultInterstitialAd) {
                    YmSdkApi.showDefaultInterstitialNow(activity);
                    isReadyDefaultInterstitialAd = false;
                } else {
                    loadInterstitialTpl();
                }
                sequenceErrorCount = 0;
                nativeTplLoading = false;
                loadNativeTplInterstitial();
            }
        }
    }

    private void showFrequencyInsertAd() {
        // Video status 1 turns on the blend schedule, and any other value goes straight to the
        // plain priority chain.
        if (AdManager.getInstance().getInsertVideoStatus() == 1) {
            if (AdManager.getInstance().getInsertVideoFrequency() > 0) {
                insertVideoFrequency = AdManager.getInstance().getInsertVideoFrequency();
            }
            if (AdManager.getInstance().getInsertBlendSplashFrequency() > 0) {
                insertBlendSplashFrequency = AdManager.getInstance().getInsertBlendSplashFrequency();
            }
            if (AdManager.getInstance().getInsertBlendRewardVideoFrequency() > 0) {
                insertBlendRewardVideoFrequency = AdManager.getInstance().getInsertBlendRewardVideoFrequency();
            }

            // The checks run in this order, and the first frequency that divides the counter wins.
            // For example, with reward 3, splash 2 and video 5, counter 6 gives the reward video,
            // 4 the splash, 5 the video interstitial and 7 the plain chain.
            if (insertBlendRewardVideoFrequency > 0 && interstitialCounter % insertBlendRewardVideoFrequency == 0) {
                LogUtil.i(TAG, "show BlendRewardVideoAd interstitialBlendRewardVideoDivide=" + insertBlendRewardVideoFrequency);
                // A reward interstitial keeps the reward path. A plain one shows a ready video as an
                // interstitial, with no reward report, and otherwise a plain interstitial.
                if (rewardInterstitialPending) {
                    showRewardVideoAd();
                } else if (rewardVideoReady) {
                    blendRewardVideoShowing = true;
                    YmSdkApi.showRewardVideo(activity);
                    rewardVideoReady = false;
                } else {
                    showMultiTypeInsertAd();
                    loadRewardVideo();
                }
            } else if (insertBlendSplashFrequency > 0 && interstitialCounter % insertBlendSplashFrequency == 0) {
                LogUtil.i(TAG, "show BlendSplashAd interstitialBlendSplashDivide=" + insertBlendSplashFrequency);
                // Skips the elapsed-time wait. It still does nothing if the splash feature is off
                // or a splash is showing, and only loads if no splash view is kept; no
                // interstitial is shown in those cases.
                restartSplashAd(false);
            } else if (insertVideoFrequency > 0 && interstitialCounter % insertVideoFrequency == 0) {
                LogUtil.i(TAG, "show BlendVideoInterstitialAd fullScreenDivide=" + insertVideoFrequency);
                // 展示视频插屏
                if (interstitialVideoReady) {
                    // A ready video interstitial is shown. Otherwise the plain chain runs and a
                    // video load starts for the next slot.
                    showReadyVideoInterstitial();
                    interstitialVideoReady = false;
                } else {
                    showMultiTypeInsertAd();
                    loadVideoInterstitial();
                }
            } else {
                showMultiTypeInsertAd();
            }
        } else {
            showMultiTypeInsertAd();
        }
    }

    /**
     * Shows the loaded video interstitial without touching interstitialVideoReady, which each
     * caller clears after the call.
     */
    private void showReadyVideoInterstitial() {
        YmSdkApi.showVideoInterstitial(activity);
    }
}
