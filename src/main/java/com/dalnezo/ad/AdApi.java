/*
 * Declares the contract an ad and channel backend implements: process and SDK setup, then paired
 * init, show and hide calls per ad format (splash, rewarded video, interstitial, banner, floating
 * icon), followed by gift-code exchange, role data, analytics events, and login, privacy and exit
 * dialogs. Results come back asynchronously through the listener interfaces passed in, and each ad
 * format has its own listener type. Several show calls take only an Activity, so the positions and
 * listeners for those come solely through the matching init call.
 */
package com.dalnezo.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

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
import com.dalnezo.common.internal.YmInitParam;
import com.dalnezo.sdk.api.YmCheckGiftCodeListener;
import com.dalnezo.sdk.api.YmDialogListener;
import com.dalnezo.sdk.api.YmRoleData;

import java.util.List;

public interface AdApi {
    /**
     * This is the only setup call that receives the YmInitParam object, alongside the Application.
     */
    void initApplication(Application application, YmInitParam param);

    /**
     * Union SDK setup takes a plain Context, while the ad SDK setup in the next method needs the
     * Application itself.
     */
    void initChannelUnionSdk(Context context);

    void initChannelAdSdk(Application application);

    // -------------------  开屏广告 ----------------------
    void onShowSplashAd(Activity activity, YmSplashAdParam param, ISplashAdListener listener);

    void onSplashDestroy(Context context);

    void onShowUnifiedSplashAd(Activity activity, YmSplashAdParam param, IUnifiedSplashAdListener listener);

    /**
     * Lets callers ask whether a splash is on screen; isInsertShowing is the interstitial
     * counterpart.
     */
    boolean isSplashShowing();

    /**
     * Takes the same activity, parameter and listener as onShowUnifiedSplashAd, but is the init
     * step of that pair.
     */
    void initUnifiedSplashAd(Activity activity, YmSplashAdParam param, IUnifiedSplashAdListener listener);

    // -------------------  激励视频广告 ----------------------
    void onShowRewardVideoAd(Activity activity);

    /**
     * Supplies a list of position ids and two listeners, one for ad events and one for media
     * playback; onShowRewardVideoAd carries only the activity, so this call is where its
     * configuration arrives.
     */
    void initRewardVideoAd(Activity activity, List<String> posIds, IRewardVideoAdListener listener, IMediaListener mediaListener);

    // -------------------  插屏广告 ----------------------
    void initDefaultInterstitialAd(Activity activity, String posId, IInterstitialAdListener listener);

    void initNativeInterstitialAd(Activity activity, YmAdParam param);

    /**
     * The template interstitial gets its position set, gravity and listener here, and its show
     * call later adds only a delay.
     */
    void initNativeTplInterstitialAd(final Activity activity, YmAdPosSet posSet, final int gravity, final INativeTplInterstitialAdListener listener);

    void initVideoInterstitialAd(Activity activity, List<String> posIds, IVideoInterstitialAdListener listener, IMediaListener mediaListener);

    void initNativeFeedInterstitialAd(Activity activity, List<String> posIds, INativeFeedInterstitialAdListener listener);

    void onShowVideoInterstitialAd(Activity activity);

    void onShowDefaultInterstitialAd(Activity activity, long delay);

    /**
     * Native interstitial and native banner shows pass the ad parameter again, together with an
     * orientation value.
     */
    void onShowNativeInterstitialAd(Activity activity, YmAdParam param, int orientation);

    void onShowNativeTplInterstitialAd(Activity activity, long delay);

    void onHideNativeInterstitialAd(Activity activity);

    void onHideNativeTplInterstitialAd(Activity activity);

    void onShowNativeFeedInterstitialAd(Activity activity, long delay);

    boolean isInsertShowing();

    // -------------------  Banner广告 ----------------------
    void initDefaultBannerAd(Activity activity, List<String> posIds, int gravity, IBannerAdListener listener);

    void initNativeBannerAd(Activity activity, YmAdParam param);

    void initNativeFeedBannerAd(Activity activity, List<String> posIds, INativeFeedBannerAdListener listener);

    void onShowDefaultBannerAd(Activity activity);

    void onShowNativeBannerAd(Activity activity, YmAdParam param, int orientation);

    /**
     * Unlike the other banner kinds, the template banner has no init method: positions and
     * listener are given directly on show, and there is no matching hide call.
     */
    void onShowNativeTplBannerAd(Activity activity, List<String> posIds, INativeTplBannerAdListener listener);

    /**
     * The feed banner's edge and offset are passed on each show, not at init.
     */
    void onShowNativeFeedBannerAd(Activity activity, int gravity, int posY);

    void onHideDefaultBannerAd(Activity activity);

    void onHideNativeBannerAd(Activity activity);

    void onHideNativeFeedBannerAd(Activity activity);

    // -------------------  礼包码兑换 ----------------------
    void onSubmitRoleData(Activity activity, YmRoleData data);

    /**
     * Gift exchange answers through GiftExchangeListener, whereas checking a code and reporting
     * its delivery both use YmCheckGiftCodeListener.
     */
    void onGiftExchange(Context context, String code, GiftExchangeListener listener);

    void onCheckGiftCode(Activity activity, String code, YmCheckGiftCodeListener listener);

    void onReportGiftCodeSendSuccessed(Activity activity, String code, YmCheckGiftCodeListener listener);

    // -------------------  悬浮窗 ----------------------
    void onShowFloatIconAd(Activity activity, String posId, int defaultX, int defaultY, IFloatIconAdListener listener);

    /**
     * Closes the floating icon opened by onShowFloatIconAd, which takes its start position as
     * defaultX and defaultY.
     */
    void onCloseFloatIconAd(Activity activity);

    void onShowFloatMenu(Activity activity, float topMargin);

    void onEventAnalytics(Context context, String eventName, String eventParam);

    void onLogin(Activity activity);

    /**
     * These lifecycle hooks take only a Context, so they do not depend on an Activity being
     * present.
     */
    void onCreate(Context context);

    void onDestroy(Context context);

    void onRealNameVerify(Activity activity, String idCard);

    /**
     * The privacy-policy check and the exit prompt both report the user's choice through
     * YmDialogListener.
     */
    void onCheckPrivacyPolicy(Activity activity, final YmDialogListener listener);

    void onExitGame(Activity activity, final YmDialogListener listener);

    void onShowPrivacyPolicy(Activity activity);

    void onShowUserAgreement(Activity activity);

    void onShowExtDialog(Activity activity, String dialogType);

    void onShowFeedback(Activity activity, String dialogType);
}
