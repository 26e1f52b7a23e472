/*
 * Bridges a game-facing ad and channel API onto the vivo ad and union SDKs. initApplication stores
 * the init parameters in SettingSp and in static fields, and it starts device-id collection, the
 * union SDK and the ad SDK only once the stored privacy agreement is true. Each initX method picks
 * an ad position, builds the SDK ad object into a field and starts loading it; the matching
 * onShowX and onHideX methods later act on that field, mostly by posting to the UI thread. SDK
 * callbacks go to the caller's listener, and show, click, close and failure are also reported to
 * AdEventTracker. onCreate must run before the default banner loads, because it creates the
 * container the banner is attached to.
 */
package com.dalnezo.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalnezo.common.utils.VolleyUtils;
import com.umeng.analytics.MobclickAgent;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.dalnezo.ad.vivo.IBannerAdListener;
import com.dalnezo.ad.vivo.IFloatIconAdListener;
import com.dalnezo.ad.vivo.IInterstitialAdListener;
import com.dalnezo.ad.vivo.IMediaListener;
import com.dalnezo.ad.vivo.INativeFeedBannerAdListener;
import com.dalnezo.ad.vivo.INativeFeedInterstitialAdListener;
import com.dalnezo.ad.vivo.INativeTplBannerAdListener;
import com.dalnezo.ad.vivo.INativeTplInterstitialAdListener;
import com.dalnezo.ad.vivo.IRewardVideoAdListener;
import com.dalnezo.ad.vivo.ISplashAdListener;
import com.dalnezo.ad.vivo.IUnifiedSplashAdListener;
import com.dalnezo.ad.vivo.IVideoInterstitialAdListener;
import com.dalnezo.ad.vivo.NativeFeedBannerAd;
import com.dalnezo.ad.vivo.NativeFeedInterstitialAd;
import com.dalnezo.ad.vivo.NativeTplInterstitialAd;
import com.dalnezo.ad.vivo.NativeTemplateBannerAd;
import com.dalnezo.ad.vivo.VivoInterstitialAd;
import com.dalnezo.ad.vivo.VivoSplashAd;
import com.dalnezo.analytics.MDIDHelper;
import com.dalnezo.common.internal.YmInitParam;
import com.dalnezo.common.utils.DES2;
import com.dalnezo.common.utils.DateUtils;
import com.dalnezo.common.utils.DisplayUtil;
import com.dalnezo.common.utils.GsonUtils;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.MainHandlerManager;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.SharedInfoService;
import com.dalnezo.common.utils.StringUtils;
import com.dalnezo.common.utils.dialog.ProtocolDialog;
import com.dalnezo.common.utils.dialog.ProtocolDialogListener;
import com.dalnezo.common.utils.popwin.FloatUtils;
import com.dalnezo.common.utils.popwin.PopupClickListener;
import com.dalnezo.component.ComDialogListener;
import com.dalnezo.component.YmComponentApi;
import com.dalnezo.component.dialog.FeedbackDialog;
import com.dalnezo.common.utils.page.activity.PrivacyPolicyActivity;
import com.dalnezo.sdk.api.BaseResponse;
import com.dalnezo.sdk.api.VivoUnionHelper;
import com.dalnezo.sdk.api.YmCheckGiftCodeListener;
import com.dalnezo.sdk.api.YmDialogListener;
import com.dalnezo.sdk.api.YmRoleData;
import com.dalnezo.sdk.service.AdEventTracker;
import com.dalnezo.sdk.service.OrderRecordStore;
import com.dalnezo.sdk.service.VivoPushManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one live instance per ad kind in the fields below, so each init call replaces the previous
 * instance of that kind and each show or hide call acts on whatever instance was stored last.
 */
public class AdApiImpl implements AdApi{
    /**
     * Template banner that the banner methods attach to bannerLayout; initDefaultBannerAd replaces
     * it on every call and destroys the old one on the UI thread.
     */
    private UnifiedVivoBannerAd bannerAd;
    /**
     * Set by initDefaultInterstitialAd; it is read by onShowDefaultInterstitialAd and by the last
     * check in isInsertShowing.
     */
    private VivoInterstitialAd interstitialAd;
    private NativeTplInterstitialAd nativeTplInterstitialAd;
    private NativeTemplateBannerAd nativeTplBannerAd;
    private NativeFeedBannerAd nativeFeedBannerAd;
    private NativeFeedInterstitialAd nativeFeedInterstitialAd;
    private UnifiedVivoRewardVideoAd rewardVideoAd;
    private UnifiedVivoInterstitialAd videoInterstitialAd;
    private VivoSplashAd splashAd;

    /**
     * Becomes true only in the ad SDK's success callback and is reset to false on failure, so
     * initChannelAdSdk returns early once init has succeeded and runs init again after a failure.
     */
    private boolean sdkInitialized = false;
    /**
     * The static fields below are shared by every instance and keep their values for the life of
     * the process; initApplication writes them, and later calls such as initChannelUnionSdk and
     * the URL lookups read them.
     */
    private static String appId;
    private static String appKey;
    private static String gameCp;
    private static String feedbackContact;
    /**
     * Kept so that initChannelAdSdk can fall back to its media id when SettingSp holds none;
     * initChannelAdSdk therefore needs initApplication to have run first.
     */
    private static YmInitParam initParam;
    /**
     * Orientation from the init parameters; compared with Configuration.ORIENTATION_PORTRAIT to
     * pick the banner layout and the splash orientation, and passed to the native feed, native
     * template and splash ad objects.
     */
    private static int screenOrientation;
    /**
     * Container for the template banner, created in onCreate and added invisible to the decor
     * view; onShowDefaultBannerAd and onHideDefaultBannerAd only toggle its visibility.
     */
    private RelativeLayout bannerLayout;

    /**
     * Package-private; it is replaced on each onShowFloatIconAd call, and the float icon callbacks
     * read this field rather than a captured instance.
     */
    UnifiedVivoFloatIconAd floatIconAd;
    /**
     * Layout params that onCreate passes with bannerLayout to the root view; initDefaultBannerAd
     * later changes their gravity when an ad view is ready.
     */
    private FrameLayout.LayoutParams bannerLayoutParams;

    @Override
    public void initApplication(Application application, YmInitParam param) {
        // A null parameter stops initialization here, before any setting is written or any SDK is
        // touched.
        if (param == null) {
            throw new NullPointerException("YmInitParam is con't be null");
        }
        initParam = param;

        // SettingSp must be initialized first, because every later step in this method reads or
        // writes it.
        SettingSp.getInstance().init(application.getApplicationContext());

        OrderRecordStore.init(application.getBaseContext());

        //设置横竖屏
        screenOrientation = param.getScreenOrientation();
        // Also stored in settings, so code that has no access to initParam can read the
        // orientation.
        SettingSp.getInstance().setIntValue("app_screen_orientation", screenOrientation);

        //日志开关
        if (param.isEnableLog()) LogUtil.IS_DEBUG = true;

        // AdManager is initialized before enableKBI is queried below, so that the query reads
        // configuration for this game cp id.
        AdManager.getInstance().init(application.getApplicationContext(), SDKUtils.getGameCpId(param.getGameCp()), 1);

        SettingSp.getInstance().setBooleanValue("is_enable_pay", param.isEnablePay());
        SettingSp.getInstance().setBooleanValue("is_enable_server_pay", param.isEnableServerPay());
        SettingSp.getInstance().setBooleanValue("is_enable_server_login", param.isEnableServerLogin());

        // Empty values leave both the static field and the stored setting as they were, so the
        // last non-empty value from earlier runs or calls stays in use.
        if (!TextUtils.isEmpty(param.getAppId())) {
            appId = param.getAppId();
            SettingSp.getInstance().setStringValue("vivo_app_id", appId);
        }

        if (!TextUtils.isEmpty(param.getAppKey())) {
            appKey = param.getAppKey();
            SettingSp.getInstance().setStringValue("vivo_app_key", appKey);
        }

        if (!TextUtils.isEmpty(param.getGameCp())) {
            gameCp = param.getGameCp();
            SettingSp.getInstance().setStringValue("game_cp_name", gameCp);
        }

        // Everything that collects device data or starts a channel SDK is gated on this stored
        // flag, which onCheckPrivacyPolicy sets; on a first launch it is false and those steps are
        // skipped here.
        boolean isPassPrivacy = SettingSp.getInstance().getBooleanValue("privacy_policy_agree", false);
        LogUtil.i("C7SDK@AdApiImpl", "isPassPrivacy=" + isPassPrivacy);

        //初始化设备标识
        if (isPassPrivacy && AdManager.getInstance().enableKBI()) {
            // Device ids are collected only when the user has agreed and AdManager enables it;
            // onCheckPrivacyPolicy's agree path calls initDeviceIds without checking enableKBI.
            MDIDHelper.getInstance().initDeviceIds(application.getApplicationContext());
        }

        //初始化联运SDK
        if (isPassPrivacy) {
            initChannelUnionSdk(application.getApplicationContext());
        }

        if (isPassPrivacy && param.isEnablePay()) {
            // The missed-order handler is registered only when payment is enabled and privacy has
            // been agreed.
            VivoUnionHelper.registerMissOrderHandler(application.getBaseContext());
        }

        //初始化广告SDK
        if (isPassPrivacy) {
            // onCheckPrivacyPolicy's agree path does not call initChannelAdSdk, so after a
            // first-launch agreement the ad SDK starts only if initChannelAdSdk is called.
            initChannelAdSdk(application);
        }

        // Umeng pre-init runs whatever the privacy state is; the full initUmengSDK call happens
        // later, in onCreate.
        SDKUtils.preInitUmengSDK(application.getApplicationContext());
        SDKUtils.closeAndroidPDialog();

        // Each tracker step sits in its own try block, so a failure in one still lets the
        // following ones run, and none of them can abort application startup.
        try {
            AdTracker.init(application.getBaseContext());
        } catch (Exception e) {
        }

        try {
            AdTracker.getInstance().fetchEventConfig();
        } catch (Exception e) {
        }

        try {
            AdEventTracker.init(application.getBaseContext());
        } catch (Exception e) {
        }
    }

    @Override
    public void initChannelAdSdk(Application application) {
        // After a successful init the call only logs and returns, so calling it again is harmless;
        // while the flag is false, for example after a failed init, the SDK init runs again.
        if (sdkInitialized) {
            LogUtil.i("C7SDK@AdApiImpl", "AdSDKInit already been initialized");
            return;
        }

        try {
            // A media id stored in SettingSp under vivo_media_id takes precedence over the one in
            // the init parameters.
            VAdConfig vivoAdConfig = new VAdConfig.Builder().setMediaId(SettingSp.getInstance().getStringValue("vivo_media_id", initParam.getMediaId()))
                    .setDebug(false).setCustomController(new VCustomController() {

                        @Override
                        public boolean isCanUseLocation() {
                            return super.isCanUseLocation();
                        }

                        @Override
                        public VLocation getLocation() {
                            return super.getLocation();
                        }

                        @Override
                        public boolean isCanUsePhoneState() {
                            return super.isCanUsePhoneState();
                        }

                        @Override
                        public String getImei() {
                            return super.getImei();
                        }

                        @Override
                        public boolean isCanUseImsi() {
                            return super.isCanUseImsi();
                        }

                        @Override
                        public boolean isCanUseWriteExternal() {
                            return super.isCanUseWriteExternal();
                        }

                        // Of the controller's answers, only Android id, MAC and IP access are
                        // fixed here (allowed, denied, allowed); the others defer to the SDK's
                        // base controller.
                        @Override
                        public boolean isCanUseAndroidId() {
                            return true;
                        }

                        @Override
                        public boolean isCanUseMac() {
                            return false;
                        }

                        @Override
                        public boolean isCanUseIp() {
                            return true;
                        }

                        @Override
                        public boolean isCanUseApplist() {
                            return super.isCanUseApplist();
                        }

                        @Override
                        public boolean isCanPersonalRecommend() {
                            return super.isCanPersonalRecommend();
                        }
                    }).build();

            // Privacy consent is reported to the ad SDK as granted, because this method is reached
            // from initApplication only after the stored agreement check.
            VivoAdManager.getInstance().setAgreePrivacyStrategy(true);

            VivoAdManager.getInstance().init(application, vivoAdConfig, new VInitCallback() {
                @Override
                public void suceess() {
                    LogUtil.i("AdSDKInit suceess");
                    sdkInitialized = true;
                }

                @Override
                public void failed(VivoAdError vivoAdError) {
                    LogUtil.e("AdSDKInit failed: " + vivoAdError.toString());
                    sdkInitialized = false;
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void initChannelUnionSdk(Context context) {
        VivoConfigInfo configInfo = new VivoConfigInfo();

        //设为true代表用户有进行隐私协议同意
        configInfo.setPassPrivacy(SettingSp.getInstance().getBooleanValue("privacy_policy_agree", false));
        // Uses the static appId set in initApplication; if initApplication never received an app
        // id, the id passed here is whatever the static field still holds.
        VivoUnionSDK.initSdk(context, appId, false, configInfo);
        //通知联运sdk隐私协议完成状态
        VivoUnionSDK.onPrivacyAgreed(context);

        LogUtil.i("C7SDK@AdApiImpl", "UnionSdk init success");
    }

    @Override
    public void initDefaultBannerAd(final Activity activity, List<String> adIdList, final int gravity, final IBannerAdListener listener) {
        // A null or empty list, or an empty id at the chosen index, returns without calling the
        // listener.
        if (adIdList == null || adIdList.size() <= 0) return;

        // Picks an index uniformly in 0..size-1; for example, with 3 ids and Math.random() = 0.7,
        // 0.7 * 3 = 2.1 truncates to index 2.
        int random = (int) (Math.random() * adIdList.size());
        final String adPosId = adIdList.get(random);
        if (TextUtils.isEmpty(adPosId)) return;

        try {
            LogUtil.i("BannerAd Tpl init adPosId=" + adPosId + ", gravity=" + gravity);
            // 初始化广告参数
            AdParams.Builder builder = new AdParams.Builder(adPosId);
            // 设置轮播间隔
            builder.setRefreshIntervalSeconds(15);

            if (bannerAd != null) {
                // The old ad is captured in a local variable because the field is reassigned just
                // below, before the posted runnable runs; reading the field there would destroy
                // the new banner instead.
                final UnifiedVivoBannerAd oldBannerAd = bannerAd;
                MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        oldBannerAd.destroy();
                    }
                });
            }

            // 设置广告监听
            bannerAd = new UnifiedVivoBannerAd(activity, builder.build(), new UnifiedVivoBannerAdListener() {

                @Override
                public void onAdReady(@NonNull View view) {
                    // Attaching the view needs bannerLayout and bannerLayoutParams from onCreate,
                    // and it is posted to the UI thread because the callback thread is not
                    // guaranteed.
                    if (view != null) {
                        MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing first keeps exactly one ad view in the container when a
                                // reload delivers a new view.
                                bannerLayout.removeAllViews();
                                // The caller's vertical gravity is combined with horizontal
                                // centring; for example, Gravity.TOP (48) |
                                // Gravity.CENTER_HORIZONTAL (1) gives 49, which places the
                                // container at the top centre of the root view.
                                bannerLayoutParams.gravity = gravity | Gravity.CENTER_HORIZONTAL;
                                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                bannerLayout.addView(view, adParams);
                            }
                        });
                    }

                    // The listener is told the ad is ready right away, so it can fire before the
                    // posted runnable has put the view in the container.
                    listener.onAdReady();
                }

                @Override
                public void onAdShow() {
                    AdEventTracker.getInstance().trackAdEvent("BANNER", "SHOW", adPosId, 0, "");
                    listener.onAdShow();
                }

                @Override
                public void onAdFailed(@NonNull VivoAdError error) {
                    // Failures are recorded as SHOW events that carry the SDK error code and
                    // message, while successful shows use code 0 and an empty message; the code is
                    // what tells them apart.
                    AdEventTracker.getInstance().trackAdEvent("BANNER", "SHOW", adPosId, error.getCode(), error.getMsg());
                    listener.onAdFailed(error.getCode(), error.getMsg());
                }

                @Override
                public void onAdClose() {
                    AdEventTracker.getInstance().trackAdEvent("BANNER", "CLOSE", adPosId, 0, "");
                    listener.onAdClose();
                }

                @Override
                public void onAdClick() {
                    AdEventTracker.getInstance().trackAdEvent("BANNER", "CLICK", adPosId, 0, "");
                    listener.onAdClick();
                }
            });
            bannerAd.loadAd();
        } catch (Exception e) {
            // A synchronous failure while building or loading is reported to the listener as code
            // 500 with the exception message, unlike the other init methods, which only print the
            // exception.
            e.printStackTrace();
            listener.onAdFailed(500, e.getMessage());
        }
    }

    @Override
    public void initDefaultInterstitialAd(Activity activity, String adPosId, IInterstitialAdListener listener) {
        try {
            // The caller's listener goes straight to the wrapper, so no AdEventTracker events are
            // recorded here for this interstitial.
            interstitialAd = new VivoInterstitialAd(activity, adPosId, listener);
            interstitialAd.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initNativeBannerAd(Activity activity, YmAdParam adParam) {
        try {
            if (adParam != null && adParam.getNativeBannerAdPosIds() != null) {
                adParam.getNativeBannerAdPosIds().size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initNativeFeedBannerAd(Activity activity, List<String> adIdList, INativeFeedBannerAdListener listener) {
        // Same null, empty and random-index selection as the default banner; an empty id at the
        // chosen index skips loading and does not notify the listener.
        if (adIdList == null || adIdList.size() <= 0) return;

        int random = (int) (Math.random() * adIdList.size());
        if (!TextUtils.isEmpty(adIdList.get(random))) {
            LogUtil.i("C7SDK@AdApiImpl", "BannerAd NativeFeed Init Random=" + random + ", ad_id=" + adIdList.get(random));
            nativeFeedBannerAd = new NativeFeedBannerAd(activity, adIdList.get(random), screenOrientation, listener);
            nativeFeedBannerAd.loadAd();
        }
    }

    @Override
    public void initNativeFeedInterstitialAd(Activity activity, List<String> adIdList, INativeFeedInterstitialAdListener listener) {
        if (adIdList == null || adIdList.size() <= 0) return;

        int random = (int) (Math.random() * adIdList.size());
        if (!TextUtils.isEmpty(adIdList.get(random))) {
            LogUtil.i("C7SDK@AdApiImpl", "InterstitialAd NativeFeed Init random=" + random + ", ad_id=" + adIdList.get(random));
            nativeFeedInterstitialAd = new NativeFeedInterstitialAd(activity, adIdList.get(random), screenOrientation, listener);
            nativeFeedInterstitialAd.loadAd();
        }
    }

    @Override
    public void initNativeInterstitialAd(Activity activity, YmAdParam adParam) {
        LogUtil.i("InterstitialAd Native init");
    }

    @Override
    public void initNativeTplInterstitialAd(final Activity activity, YmAdPosSet adSet, final int gravity, final INativeTplInterstitialAdListener listener) {
        // Unlike the list-based init methods, a missing ad set or id is reported to the listener
        // with code -1 before returning.
        if (adSet == null || TextUtils.isEmpty(adSet.getAdid())) {
            listener.onAdFailed(-1, "AdPosId is null");
            return;
        }

        LogUtil.i("C7SDK@AdApiImpl", "InterstitialAd NativeTpl Init ad_id=" + adSet.getAdid() + ", gravity=" + adSet.getGravity());
        // The position's own gravity is used, with 0 (unset) replaced by Gravity.BOTTOM; the
        // gravity argument of this method is not passed to the ad.
        int adGravity = adSet.getGravity();
        if (adGravity == 0) adGravity = Gravity.BOTTOM;
        nativeTplInterstitialAd = new NativeTplInterstitialAd(activity, adSet.getAdid(), screenOrientation, adGravity, listener);
        nativeTplInterstitialAd.loadAd();
    }

    @Override
    public void initRewardVideoAd(final Activity activity, List<String> adIdList, final IRewardVideoAdListener listener, final IMediaListener mediaListener) {
        if (adIdList == null || adIdList.size() <= 0) return;

        int random = (int) (Math.random() * adIdList.size());
        if (TextUtils.isEmpty(adIdList.get(random))) return;

        // The chosen id is kept as a final local so that every callback below tags its tracker
        // events with the same position.
        final String adPosId = adIdList.get(random);
        LogUtil.i("C7SDK@AdApiImpl", "RewardVideoAd Init random=" + random + ", ad_id=" + adPosId);

        try {
            // 初始化广告业务参数
            AdParams.Builder builder = new AdParams.Builder(adPosId);

            // 初始化激励视频广告
            rewardVideoAd = new UnifiedVivoRewardVideoAd(activity, builder.build(), new UnifiedVivoRewardVideoAdListener() {

                @Override
                public void onAdReady() {
                    listener.onAdReady();
                }

                @Override
                public void onAdFailed(VivoAdError error) {
                    AdEventTracker.getInstance().trackAdEvent("VIDEO", "SHOW", adPosId, error.getCode(), error.getMsg());
                    listener.onAdFailed(error.getCode(), error.getMsg());
                }

                @Override
                public void onAdShow() {
                    AdEventTracker.getInstance().trackAdEvent("VIDEO", "SHOW", adPosId, 0, "");
                    listener.onAdShow();
                }

                @Override
                public void onRewardVerify() {
                    listener.onRewardVerify();
                }

                @Override
                public void onAdClose() {
                    // Close, click and the video start, pause and completion events all record the
                    // current time under splash_close_time_millis, so that key holds the last such
                    // moment across the reward video and the video interstitial.
                    SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                    AdEventTracker.getInstance().trackAdEvent("VIDEO", "CLOSE", adPosId, 0, "");
                    listener.onAdClose();
                }

                @Override
                public void onAdClick() {
                    SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                    AdEventTracker.getInstance().trackAdEvent("VIDEO", "CLICK", adPosId, 0, "");
                    listener.onAdClick();
                }
            });
            // 设置广告媒体播放器监听回调
            rewardVideoAd.setMediaListener(new MediaListener() {
                @Override
                public void onVideoCached() {
                    mediaListener.onVideoCached();
                }

                @Override
                public void onVideoPlay() {
                    mediaListener.onVideoPlay();
                }

                @Override
                public void onVideoPause() {
                    SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                    mediaListener.onVideoPause();
                }

                @Override
                public void onVideoStart() {
                    SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                    mediaListener.onVideoStart();
                }

                @Override
                public void onVideoError(VivoAdError error) {
                    mediaListener.onVideoError(error.getCode(), error.getMsg());
                }

                @Override
                public void onVideoCompletion() {
                    SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                    mediaListener.onVideoCompletion();
                }
            });
            // 加载广告
            rewardVideoAd.loadAd();
        } catch (Exception e) {
            // Exceptions are only printed; the listener gets no failure callback, and
            // rewardVideoAd may still hold the previous instance.
            e.printStackTrace();
        }
    }

    @Override
    public void initUnifiedSplashAd(Activity activity, YmSplashAdParam adParam, IUnifiedSplashAdListener listener) {
        try {
            // Each call replaces the stored splash ad, and isSplashShowing checks only the newest
            // one; the orientation must be set before load.
            splashAd = new VivoSplashAd(activity, adParam, listener);
            splashAd.setOrientation(screenOrientation);
            splashAd.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initVideoInterstitialAd(Activity activity, List<String> adIdList, IVideoInterstitialAdListener listener, IMediaListener mediaListener) {
        // An empty id at the random index returns silently, the same as the other list-based init
        // methods.
        if (adIdList == null || adIdList.size() <= 0) return;

        int random = (int) (Math.random() * adIdList.size());
        if (TextUtils.isEmpty(adIdList.get(random))) return;

        final String adPosId = adIdList.get(random);
        LogUtil.i("C7SDK@AdApiImpl", "InterstitialAd Video Init random=" + random + ", ad_id=" + adPosId);

        // 初始化广告参数
        AdParams.Builder builder = new AdParams.Builder(adPosId);
        // 设置插屏广告监听
        videoInterstitialAd = new UnifiedVivoInterstitialAd(activity, builder.build(), new UnifiedVivoInterstitialAdListener() {

            @Override
            public void onAdReady() {
                listener.onAdReady();
            }

            @Override
            public void onAdShow() {
                AdEventTracker.getInstance().trackAdEvent("VIDEO_INSERT", "SHOW", adPosId, 0, "");
                listener.onAdShow();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                AdEventTracker.getInstance().trackAdEvent("VIDEO_INSERT", "SHOW", adPosId, vivoAdError.getCode(), vivoAdError.getMsg());
                listener.onAdFailed(vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onAdClick() {
                SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                AdEventTracker.getInstance().trackAdEvent("VIDEO_INSERT", "CLICK", adPosId, 0, "");
                listener.onAdClick();
            }

            @Override
            public void onAdClose() {
                SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                AdEventTracker.getInstance().trackAdEvent("VIDEO_INSERT", "CLOSE", adPosId, 0, "");
                listener.onAdClose();
            }
        });
        // 设置视频播放监听
        videoInterstitialAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                //视频播放开始
                SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                mediaListener.onVideoStart();
            }

            @Override
            public void onVideoPlay() {
                //视频播放
                mediaListener.onVideoPlay();
            }

            @Override
            public void onVideoPause() {
                //视频暂停
                SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                mediaListener.onVideoPause();
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                //错误码参照 VivoAdError类
                mediaListener.onVideoError(vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onVideoCompletion() {
                //视频播放完毕
                SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                mediaListener.onVideoCompletion();
            }

            @Override
            public void onVideoCached() {
                mediaListener.onVideoCached();
            }

        });
        // 拉取广告
        videoInterstitialAd.loadVideoAd();
    }

    @Override
    public boolean isInsertShowing() {
        // The checks run in a fixed order (native feed, native template, default interstitial) and
        // return true at the first one showing; videoInterstitialAd is not checked.
        if (nativeFeedInterstitialAd != null) {
            LogUtil.i("C7SDK@AdApiImpl", "InterstitialAd NativeFeed isShowing=" + nativeFeedInterstitialAd.isAdShowing());
        }
        if (nativeFeedInterstitialAd != null && nativeFeedInterstitialAd.isAdShowing()) {
            return true;
        }

        if (nativeTplInterstitialAd != null) {
            LogUtil.i("C7SDK@AdApiImpl", "InterstitialAd NativeTpl isShowing=" + nativeTplInterstitialAd.isShowing());
        }
        if (nativeTplInterstitialAd != null && nativeTplInterstitialAd.isShowing()) {
            return true;
        }

        if (interstitialAd != null) {
            LogUtil.i("C7SDK@AdApiImpl", "InterstitialAd isShowing=" + interstitialAd.isShown());
        }
        return interstitialAd != null && interstitialAd.isShown();
    }

    @Override
    public boolean isSplashShowing() {
        if (splashAd != null) {
            LogUtil.i("C7SDK@AdApiImpl", "SplashAd isShowing=" + splashAd.isShowing());
        }
        // False when no splash ad has been built yet.
        return splashAd != null && splashAd.isShowing();
    }

    @Override
    public void onCheckGiftCode(final Activity activity, String giftCode, final YmCheckGiftCodeListener listener) {
        // An empty code shows a toast and fails at once, with no network request.
        if (TextUtils.isEmpty(giftCode)) {
            SDKUtils.showToast(activity, "兑换码不能为空");
            listener.onFailed("兑换码不能为空");
            return;
        }

        final String code = giftCode;
        Map<String, String> params = new HashMap<>();
        params.put("giftCode", giftCode);
        // The request body is a JSON object with the single field giftCode.
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = VolleyUtils.getRequestQueue(activity);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.sdkserver.example/adview-api/channel/vivo/checkGiftCode", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                // Success needs three things in turn: an API result with code 200, a non-blank
                // data string that URL-decodes as UTF-8 into non-blank JSON, and a codeStatus of 1
                // in that JSON; every other path calls onFailed with an empty message.
                BaseResponse baseResponse = SDKUtils.createAPIResult(response.toString());
                if (baseResponse == null || baseResponse.getCode() != 200) {
                    listener.onFailed("");
                    return;
                }

                if (StringUtils.isNotBlank(baseResponse.getData())) {
                    String data = "";
                    try {
                        // If decoding throws, data stays the empty string and the blank check
                        // below sends the result to onFailed.
                        data = URLDecoder.decode(baseResponse.getData(), "utf-8");
                        LogUtil.i(data);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    if (StringUtils.isNotBlank(data)) {
                        try {
                            JSONObject apiData = new JSONObject(data);
                            // A missing codeStatus defaults to 0, which counts as failure; for
                            // example, {"codeStatus":2} also fails, and only {"codeStatus":1}
                            // succeeds.
                            int codeStatus = apiData.optInt("codeStatus", 0);
                            LogUtil.i("GiftCode Check giftCode=" + code + ", codeStatus=" + codeStatus);
                            if (codeStatus == 1) {
                                listener.onSuccess();
                            } else {
                                listener.onFailed("");
                            }
                        } catch (JSONException e) {
                            LogUtil.i(e.getMessage());
                            listener.onFailed("");
                        }
                    } else {
                        listener.onFailed("");
                    }
                } else {
                    listener.onFailed("");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors go to onFailed with an empty message, like every other
                // failure path in this request.
                LogUtil.e("onErrorResponse: " + error.getMessage());
                listener.onFailed("");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                headers.put("Accept-Encoding", "gzip,deflate");

                try {
                    // The encrypt-code header carries the DES2-encoded JSON of the header bean
                    // that SDKUtils builds; if encoding throws, the request is still sent without
                    // this header.
                    String encryptData = DES2.encode("YOUR_DES_KEY",
                            GsonUtils.parseBeanToJson(SDKUtils.createHttpHeader(activity, "YOUR_APP_ID")).toString());
                    headers.put("encrypt-code", encryptData);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return headers;
            }
        };
        requestQueue.add(request);
    }

    @Override
    public void onCheckPrivacyPolicy(final Activity activity, final YmDialogListener listener) {
        LogUtil.i("C7SDK@AdApiImpl", "PrivacyPolicy Check");

        boolean isPassPrivacy = SettingSp.getInstance().getBooleanValue("privacy_policy_agree", false);
        // When the agreement is already stored, the method returns without showing a dialog and
        // without calling either listener method.
        if (isPassPrivacy) {
            return;
        }

        ProtocolDialog.show(activity, new ProtocolDialogListener() {
            @Override
            public void onAgree() {
                // The flag is written before initChannelUnionSdk runs, because that method reads
                // the flag into the union SDK config.
                SettingSp.getInstance().setBooleanValue("privacy_policy_agree", true);
                initChannelUnionSdk(activity.getApplicationContext());
                VivoUnionSDK.onPrivacyAgreed(activity.getApplicationContext());

                // Device ids are collected here without the enableKBI check that initApplication
                // applies.
                MDIDHelper.getInstance().initDeviceIds(activity.getApplicationContext());

                listener.onConfirm();
            }

            @Override
            public void onDisagree() {
                // Disagreeing stores false explicitly, so the dialog appears again on the next
                // check.
                SettingSp.getInstance().setBooleanValue("privacy_policy_agree", false);
                listener.onCancel();
            }
        });
    }

    @Override
    public void onCloseFloatIconAd(Activity activity) {
        // Destruction is posted to the UI thread and the field is kept, so a later close call
        // destroys the same instance again.
        if (floatIconAd != null) {
            MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    floatIconAd.destroy();
                }
            });
        }
    }

    @Override
    public void onCreate(Context context) {
        // The context must be an Activity; any other context throws ClassCastException here.
        Activity activity = (Activity) context;
        final ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        bannerLayout = new RelativeLayout(context);

        // Portrait mode gives a full-width banner of wrapped height; any other orientation uses
        // the layout params from DisplayUtil.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            bannerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            bannerLayoutParams = DisplayUtil.getUnifiedBannerLayoutParams(context);
        }

        bannerLayoutParams.setMargins(0, 0, 0, 0);
        // Bottom-centre is the default, which initDefaultBannerAd overrides with the caller's
        // gravity once an ad view is ready.
        bannerLayoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;

        MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Attached invisible, so a banner that loads early stays hidden until
                // onShowDefaultBannerAd makes the container visible.
                rootView.addView(bannerLayout, bannerLayoutParams);
                bannerLayout.setVisibility(View.INVISIBLE);
            }
        });

        //登录-自动
        onLogin(activity);

        // The open count is updated before scheduleGameComment below compares it with the
        // configured trigger count.
        SDKUtils.setAppOpenCount(context);

        SDKUtils.initUmengSDK(context);

        //游戏评价-策略逻辑
        scheduleGameComment(context);

        //初始化推送SDK
        String pushKey = SDKUtils.getApplicationMetaData(context, "STRING", "api_key");
        LogUtil.i("C7SDK@AdApiImpl", "pushApiKey=" + pushKey);
        // Push starts only when the application meta-data has a non-empty api_key.
        if (!TextUtils.isEmpty(pushKey)) {
            VivoPushManager.initPush(context);
            VivoPushManager.turnOnPush(context);
        }

        AdManager.getInstance().refresh(context, SDKUtils.getGameCpId(gameCp));
    }

    @Override
    public void onDestroy(Context context) {
        try {
            LogUtil.i("onDestroy");
            // Runs on the calling thread and does not clear the fields; the banner container is
            // emptied but stays in the view tree.
            if (bannerAd != null) bannerAd.destroy();
            if (bannerLayout != null) bannerLayout.removeAllViews();
            if (floatIconAd != null) floatIconAd.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventAnalytics(Context context, String eventId, String eventCode) {
        Map<String, Object> map = new HashMap<>();
        try {
            // Reports eventId with a one-entry map {eventCode: 1}; an empty code reports nothing.
            // For example, showComment's cancel path sends guide_comment_cancel_count = 1 under
            // event_guide_comment.
            if (!TextUtils.isEmpty(eventCode)) {
                map.put(eventCode, 1);
                MobclickAgent.onEventObject(context, eventId, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExitGame(Activity activity, final YmDialogListener listener) {
        // The union SDK's exit dialog decides, and its confirm or cancel is passed straight to the
        // caller's listener.
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                listener.onConfirm();
            }

            @Override
            public void onExitCancel() {
                listener.onCancel();
            }
        });
    }

    @Override
    public void onGiftExchange(Context context, String code, GiftExchangeListener listener) {
        // The gift exchange uses the static gameCp stored by initApplication.
        GiftExchangeManager.getInstance().exchange(context, gameCp, code, listener);
    }

    @Override
    public void onHideDefaultBannerAd(Activity activity) {
        // The container is only made invisible; the banner ad in it stays loaded, so
        // onShowDefaultBannerAd can show it again.
        if (bannerLayout != null) {
            LogUtil.i("C7SDK@AdApiImpl", "隐藏模板Banner");
            MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    bannerLayout.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public void onHideNativeFeedBannerAd(Activity activity) {
        if (nativeFeedBannerAd != null) {
            LogUtil.i("C7SDK@AdApiImpl", "隐藏原生Banner");
            MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Hiding is posted to the UI thread; the native feed banner object is kept for
                    // later showBanner calls.
                    nativeFeedBannerAd.hideBanner();
                }
            });
        }
    }

    @Override
    public void onHideNativeTplInterstitialAd(Activity activity) {
        if (nativeTplInterstitialAd != null) {
            MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // This calls release rather than hide, and the field is kept.
                    nativeTplInterstitialAd.release();
                }
            });
        }
    }

    @Override
    public void onHideNativeBannerAd(Activity activity) {
    }

    @Override
    public void onHideNativeInterstitialAd(Activity activity) {
    }

    @Override
    public void onLogin(Activity activity) {
        // With server login enabled, login goes through VivoUnionHelper.login with 5L; otherwise a
        // single check runs 3 seconds later.
        if (SDKUtils.isEnableServerLogin()) {
            VivoUnionHelper.login(activity, 5L);
        } else {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // 仅在防沉迷开启或用户未通过校验时登录
                    if (!isAntiAddiActive() && (!AdManager.getInstance().enableDefender() || AdDefender.getInstance().isValidUser())) {
                        return;
                    }
                    VivoUnionHelper.loginDelayed(activity);
                    cancel();
                }
            }, 3000L);
        }
    }

    @Override
    public void onRealNameVerify(Activity activity, String content) {
    }

    @Override
    public void onReportGiftCodeSendSuccessed(final Activity activity, final String giftCode, final YmCheckGiftCodeListener listener) {
        // No empty-code check happens here, unlike onCheckGiftCode; the request body is
        // {"giftCode": giftCode}.
        Map<String, String> params = new HashMap<>();
        params.put("giftCode", giftCode);
        JSONObject jsonObject = new JSONObject(params);
        RequestQueue requestQueue = VolleyUtils.getRequestQueue(activity);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.sdkserver.example/adview-api/channel/vivo/reportGiftCodeStatus", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                BaseResponse baseResponse = SDKUtils.createAPIResult(response.toString());
                // The response is checked in the same steps as onCheckGiftCode, and every failure
                // path reports the same fixed message.
                if (baseResponse == null || baseResponse.getCode() != 200) {
                    listener.onFailed("状态码状态更新失败");
                    return;
                }

                if (StringUtils.isNotBlank(baseResponse.getData())) {
                    String data = "";
                    try {
                        data = URLDecoder.decode(baseResponse.getData(), "utf-8");
                        LogUtil.i(data);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    if (StringUtils.isNotBlank(data)) {
                        try {
                            JSONObject apiData = new JSONObject(data);
                            int codeStatus = apiData.optInt("codeStatus", 0);
                            LogUtil.i("checkGiftCode giftCode=" + giftCode + ", codeStatus=" + codeStatus);
                            if (codeStatus == 1) {
                                LogUtil.i("状态码状态更新成功");
                                listener.onSuccess();
                            } else {
                                LogUtil.i("状态码状态更新失败");
                                listener.onFailed("状态码状态更新失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailed("状态码状态更新失败");
                        }
                    } else {
                        listener.onFailed("状态码状态更新失败");
                    }
                } else {
                    listener.onFailed("状态码状态更新失败");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("onErrorResponse: " + error.getMessage());
                listener.onFailed("状态码状态更新失败");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                headers.put("Accept-Encoding", "gzip,deflate");

                try {
                    // The header bean JSON goes to DES2.encode without the extra toString call
                    // used in onCheckGiftCode; if encoding fails, the request is sent without the
                    // encrypt-code header.
                    String encryptData = DES2.encode("YOUR_DES_KEY",
                            GsonUtils.parseBeanToJson(SDKUtils.createHttpHeader(activity, "YOUR_APP_ID")));
                    headers.put("encrypt-code", encryptData);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return headers;
            }
        };
        requestQueue.add(request);
    }

    @Override
    public void onShowDefaultBannerAd(Activity activity) {
        //如果原生Banner广告正在展示，则不显示模板Banner广告
        if (nativeFeedBannerAd != null && nativeFeedBannerAd.isShowing()) {
            return;
        }

        // Before onCreate has created the container, this does nothing.
        if (bannerLayout != null) {
            MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    bannerLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onShowDefaultInterstitialAd(Activity activity, long delayMs) {
        if (interstitialAd != null) {
            // A positive delay uses the wrapper's delayed show; zero or a negative delay shows
            // right away. Without a loaded interstitial, nothing happens.
            if (delayMs > 0) {
                interstitialAd.showDelayed(delayMs);
            } else {
                interstitialAd.show();
            }
        }
    }

    @Override
    public void onShowExtDialog(Activity activity, String dialogType) {
        // A null activity or an empty type only logs an error.
        if (activity == null || TextUtils.isEmpty(dialogType)) {
            LogUtil.e("C7SDK@AdApiImpl", "ShowExtDialog Param Error");
            return;
        }

        // s1 and s2 open the agreement and privacy URLs for the stored gameCp inside
        // PrivacyPolicyActivity, passed through the url extra; s3 opens the feedback dialog with
        // the default contact, and any other type does nothing.
        if (dialogType.equals("s1")) {
            Intent intent = new Intent();
            intent.putExtra("url", SDKUtils.getAgreementUrl(gameCp));
            intent.setClass(activity, PrivacyPolicyActivity.class);
            activity.startActivity(intent);
        } else if (dialogType.equals("s2")) {
            Intent intent = new Intent();
            intent.putExtra("url", SDKUtils.getPrivacyUrl(gameCp));
            intent.setClass(activity, PrivacyPolicyActivity.class);
            activity.startActivity(intent);
        } else if (dialogType.equals("s3")) {
            onShowFeedback(activity, "");
        } else if (dialogType.equals("s4")) {
        }
    }

    @Override
    public void onShowFeedback(final Activity activity, String contact) {
        // An empty contact falls back to the contact for the stored gameCp; the value goes into
        // the static field before the dialog is posted, and the posted runnable reads that field.
        feedbackContact = TextUtils.isEmpty(contact) ? SDKUtils.getContactUs(gameCp) : contact;
        MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                final FeedbackDialog dialog = new FeedbackDialog(activity);
                // The dialog can be cancelled and is also dismissed by its bottom button; the
                // contact line is prefixed with a fixed label.
                dialog.setCancelable(true);
                dialog.setContact("反馈邮箱：" + feedbackContact).setOnClickBottomListener(new FeedbackDialog.FeedbackDialogOnClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }

    @Override
    public void onShowFloatIconAd(final Activity activity, final String posId, final int posX, final int posY, final IFloatIconAdListener listener) {
        AdParams params = new AdParams.Builder(posId).build();
        floatIconAd = new UnifiedVivoFloatIconAd(activity, params, new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdReady() {
                listener.onAdReady();
                // Showing is posted to the UI thread at the caller's posX and posY, using the ad
                // currently stored in the field.
                if (floatIconAd != null) {
                    MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            floatIconAd.showAd(activity, posX, posY);
                        }
                    });
                }
            }

            @Override
            public void onAdShow() {
                AdEventTracker.getInstance().trackAdEvent("FLOAT_ICON", "SHOW", posId, 0, "");
                listener.onAdShow();
            }

            @Override
            public void onAdClick() {
                AdEventTracker.getInstance().trackAdEvent("FLOAT_ICON", "CLICK", posId, 0, "");
                listener.onAdClick();
            }

            @Override
            public void onAdClose() {
                // A closed float icon is destroyed right in the callback, and the field keeps the
                // destroyed instance until the next onShowFloatIconAd call.
                if (floatIconAd != null) {
                    floatIconAd.destroy();
                }

                AdEventTracker.getInstance().trackAdEvent("FLOAT_ICON", "CLOSE", posId, 0, "");
                listener.onAdClose();
            }

            @Override
            public void onAdFailed(@NonNull VivoAdError vivoAdError) {
                AdEventTracker.getInstance().trackAdEvent("FLOAT_ICON", "SHOW", posId, vivoAdError.getCode(), vivoAdError.getMsg());
                listener.onAdFailed(vivoAdError.getCode(), vivoAdError.getMsg());
            }
        });
        // Nothing appears until onAdReady fires, because showing happens only inside that
        // callback.
        floatIconAd.loadAd();
    }

    @Override
    public void onShowFloatMenu(Activity activity, float topMargin) {
        FloatUtils.addFloat(activity, topMargin, new PopupClickListener() {
            @Override
            public void click(int type) {
                // Menu click types map as 0 to the user agreement, 1 to the privacy policy and 2
                // to the feedback dialog; other types are ignored.
                if (type == 0) onShowUserAgreement(activity);
                else if (type == 1) onShowPrivacyPolicy(activity);
                else if (type == 2) onShowFeedback(activity, "");
            }
        });
    }

    @Override
    public void onShowNativeFeedBannerAd(final Activity activity, final int gravity, final int posY) {
        // Both the activity and a loaded native feed banner are required; exceptions from
        // showBanner on the UI thread are only printed.
        if (activity != null && nativeFeedBannerAd != null) {
            MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        nativeFeedBannerAd.showBanner(gravity, posY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onShowNativeFeedInterstitialAd(Activity activity, long delayMs) {
        if (nativeFeedInterstitialAd != null) {
            // A positive delay uses a new one-shot Timer whose task posts showAd to the UI thread;
            // zero or a negative delay posts it right away.
            if (delayMs > 0) {
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    nativeFeedInterstitialAd.showAd();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        cancel();
                    }
                }, delayMs);
            } else {
                MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            nativeFeedInterstitialAd.showAd();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onShowNativeTplBannerAd(final Activity activity, final List<String> positionIds, final INativeTplBannerAdListener listener) {
        if (positionIds == null || positionIds.size() == 0) {
            return;
        }

        MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Position selection, hiding the previous banner and building the new one all
                    // happen on the UI thread, so the field changes in a fixed order there.
                    int random = (int) (Math.random() * positionIds.size());
                    String positionId = positionIds.get(random);
                    // Each banner keeps its own container, so the one it replaces is taken down here.
                    if (nativeTplBannerAd != null) {
                        nativeTplBannerAd.hide();
                    }
                    // The orientation and gravity are fixed to portrait and bottom, whatever
                    // screenOrientation is.
                    nativeTplBannerAd = new NativeTemplateBannerAd(activity, positionId, Configuration.ORIENTATION_PORTRAIT, Gravity.BOTTOM, listener);
                    if (nativeTplBannerAd != null) {
                        nativeTplBannerAd.load();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onShowNativeTplInterstitialAd(Activity activity, long delayMs) {
        if (nativeTplInterstitialAd != null) {
            // The delay works the same way as in onShowNativeFeedInterstitialAd: a Timer task for
            // positive delays, an immediate UI post otherwise.
            if (delayMs > 0) {
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    nativeTplInterstitialAd.showAd();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        cancel();
                    }
                }, delayMs);
            } else {
                MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            nativeTplInterstitialAd.showAd();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onShowNativeBannerAd(Activity activity, YmAdParam adParam, int screenOrientation) {
    }

    @Override
    public void onShowNativeInterstitialAd(Activity activity, YmAdParam adParam, int screenOrientation) {
    }

    @Override
    public void onShowPrivacyPolicy(Activity activity) {
        // The privacy page opens in an external viewer through ACTION_VIEW, unlike the s2 path of
        // onShowExtDialog, which opens it in PrivacyPolicyActivity.
        Uri webPage = Uri.parse(SDKUtils.getPrivacyUrl(gameCp));
        Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
        activity.startActivity(intent);
    }

    @Override
    public void onShowRewardVideoAd(final Activity activity) {
        // Without a reward video built by initRewardVideoAd, nothing happens; exceptions from
        // showAd on the UI thread are only printed.
        if (rewardVideoAd != null) {
            MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        rewardVideoAd.showAd(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onShowSplashAd(final Activity activity, YmSplashAdParam adParam, final ISplashAdListener listener) {
        SplashAdParams.Builder builder = new SplashAdParams.Builder(adParam.getAdPosId());
        int fetchTimeout = SettingSp.getInstance().getInt("splash_ad_time", (int) adParam.getFetchTimeout());
        builder.setFetchTimeout(fetchTimeout);
        builder.setAppTitle(SettingSp.getInstance().getStringValue("app_title", adParam.getTitle()));
        builder.setAppDesc(SettingSp.getInstance().getStringValue("app_desc", adParam.getDesc()));
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            builder.setSplashOrientation(1);
        } else {
            builder.setSplashOrientation(2);
        }
    }

    @Override
    public void onShowUnifiedSplashAd(Activity activity, YmSplashAdParam adParam, IUnifiedSplashAdListener listener) {
        try {
            // AdDefender is initialized before the splash loads, and a failure there does not stop
            // the splash; initUnifiedSplashAd builds the same splash without this step.
            AdDefender.getInstance().init(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            splashAd = new VivoSplashAd(activity, adParam, listener);
            splashAd.setOrientation(screenOrientation);
            splashAd.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShowUserAgreement(Activity activity) {
        // Opens the agreement URL for the stored gameCp in an external viewer.
        Uri webPage = Uri.parse(SDKUtils.getAgreementUrl(gameCp));
        Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
        activity.startActivity(intent);
    }

    @Override
    public void onShowVideoInterstitialAd(final Activity activity) {
        // Shows the video interstitial last built by initVideoInterstitialAd, on the UI thread; if
        // none was built, nothing happens.
        if (videoInterstitialAd != null) {
            MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    videoInterstitialAd.showVideoAd(activity);
                }
            });
        }
    }

    @Override
    public void onSplashDestroy(Context context) {
    }

    @Override
    public void onSubmitRoleData(Activity activity, YmRoleData roleData) {
    }

    private void scheduleGameComment(final Context context) {
        if (context == null) {
            LogUtil.e("C7SDK@AdApiImpl", "Context is null");
            return;
        }

        // Only status 1 enables the review prompt; any other value skips both triggers.
        int commentStatus = AdManager.getInstance().getGameCommentStatus();
        if (commentStatus == 1) {
            try {
                int gameCommentShowByOpenCount = AdManager.getInstance().getGameCommentShowByOpenCount();
                int gameCommentShowByDuration = AdManager.getInstance().getGameCommentShowByDuration();
                int sharedAppOpenCount = SharedInfoService.getInstance(context).getAppOpenCount();
                LogUtil.i("C7SDK@AdApiImpl", "showCommentStrategy gameCommentShowByOpenCount=" + gameCommentShowByOpenCount + ", gameCommentShowByDuration=" + gameCommentShowByDuration + ", sharedAppOpenCount=" + sharedAppOpenCount);

                // The open-count trigger needs an exact match; for example, a configured count of
                // 3 shows the prompt on the third open only, and 0 turns this trigger off.
                if (gameCommentShowByOpenCount > 0 && gameCommentShowByOpenCount == sharedAppOpenCount) {
                    MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            showComment(context);
                        }
                    });
                }

                // The duration is in seconds, multiplied to milliseconds; for example, 60 gives a
                // 60000 ms delay. Above 2147483 seconds the int product overflows to a negative
                // delay, Timer.schedule throws IllegalArgumentException, and the catch below
                // absorbs it.
                if (gameCommentShowByDuration > 0) {
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    showComment(context);
                                }
                            });
                            // Both triggers can fire in the same session, and showComment's
                            // per-day flag stops a second dialog on the same date.
                            cancel();
                        }
                    }, gameCommentShowByDuration * 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void showComment(final Context context) {
        String todayDate = DateUtils.getTodayDate();
        // The flag is keyed by today's date, so the prompt is shown at most once per date for this
        // context's stored data.
        boolean isExecute = SharedInfoService.getInstance(context).getUserCommentIsExecute(todayDate);
        LogUtil.i("C7SDK@AdApiImpl", "showComment isExecute=" + isExecute);
        if (isExecute) {
            return;
        }

        // The stored date is only logged; it does not affect whether the dialog is shown.
        final String sharedTodayDate = SharedInfoService.getInstance(context).getTodayDate();
        LogUtil.i("C7SDK@AdApiImpl", "showComment todayDate=" + todayDate + ", sharedTodayDate=" + sharedTodayDate);
        // The context must be an Activity here; the two triggers pass the context given to
        // onCreate.
        YmComponentApi.showCommentGuideDialog((Activity) context, new ComDialogListener() {
            @Override
            public void onCancel() {
                LogUtil.i("C7SDK@AdApiImpl", "引导评论-残忍拒绝");
                // Each dialog outcome is reported through onEventAnalytics as a count under
                // event_guide_comment.
                onEventAnalytics(context, "event_guide_comment", "guide_comment_cancel_count");
            }

            @Override
            public void onClose() {
                LogUtil.i("C7SDK@AdApiImpl", "引导评论-关闭窗口");
                onEventAnalytics(context, "event_guide_comment", "guide_comment_close_count");
            }

            @Override
            public void onConfirm() {
                LogUtil.i("C7SDK@AdApiImpl", "引导评论-去好评");
                onEventAnalytics(context, "event_guide_comment", "guide_comment_confirm_count");
            }

            @Override
            public void onShow() {
                LogUtil.i("C7SDK@AdApiImpl", "引导评论-弹窗展示");
                onEventAnalytics(context, "event_guide_comment", "guide_comment_show_count");
            }
        });

        // The flag is set as soon as the dialog has been requested, whatever the user chooses, so
        // a second trigger on the same date returns early.
        SharedInfoService.getInstance(context).setUserCommentIsExecute(todayDate, true);
    }

    private boolean isAntiAddiActive() {
        int status = AdManager.getInstance().getAntiAddiStatus();
        // Any positive status counts as active; 0 or a negative value does not.
        return status > 0;
    }
}
