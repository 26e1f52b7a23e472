/*
 * Static facade through which the game reaches the channel ad, analytics and pay modules. Nearly
 * every method forwards to one of two shared singletons created at class load: adApi for ads,
 * dialogs, gift codes and setup, and payApi for payment. The pay, send-ok and miss-order calls
 * choose between the plain and V2 flows by reading SDKUtils.isEnableServerPay on every call.
 * Because of that, one order's pay and send-ok report take the same branch only if the flag does
 * not change between them.
 */
package com.dalnezo.sdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.dalnezo.ad.AdApi;
import com.dalnezo.ad.AdApiImpl;
import com.dalnezo.ad.GiftExchangeListener;
import com.dalnezo.ad.YmAdPosSet;
import com.dalnezo.ad.YmSplashAdParam;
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
import com.dalnezo.common.internal.YmInitParam;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.pay.OrderInfo;
import com.dalnezo.pay.PayApi;
import com.dalnezo.pay.PayCallback;
import com.dalnezo.pay.PayCallbackListener;
import com.dalnezo.pay.PayInfo;
import com.dalnezo.pay.PayQueryMissOrderListener;
import com.dalnezo.pay.VivoPayImpl;

import java.util.List;

public final class YmSdkApi {
    /**
     * Private constructor: the class holds only static members and is never instantiated.
     */
    private YmSdkApi() {
    }

    /**AdModule*/
    private static AdApi adApi = new AdApiImpl();
    /**
     * adApi is created when the class loads, so every forwarder here has a non-null target even
     * before initAdModule hands the context to onCreate.
     */
    protected static void initAdModule(Context context) {
        adApi.onCreate(context);
    }

    /**
     * Only the ad module is torn down here; the pay and analytics parts have no destroy step in
     * this class.
     */
    protected static void destroy(Activity activity) {
        adApi.onDestroy(activity);
    }

    /**Analytics*/
    protected static void pauseAnalytics(Context context) {
        // Pause and resume go straight to the analytics agent, while onEventAnalytics below goes
        // through adApi.
        MobclickAgent.onPause(context);
    }

    protected static void resumeAnalytics(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onEventAnalytics(Context context, String eventId, String value) {
        adApi.onEventAnalytics(context, eventId, value);
    }

    /**检查隐私协议*/
    public static void checkPrivacyPolicy(Activity activity, YmDialogListener listener){
        adApi.onCheckPrivacyPolicy(activity, listener);
    }

    /**BannerAd默认流程*/
    protected static void initDefaultBanner(Activity activity, List<String> idList, int gravity, IBannerAdListener listener){
        // The default banner is a two-step flow: init with ids, gravity and listener, then
        // showDefaultBanner; hideDefaultBannerAd further down is its hide call.
        adApi.initDefaultBannerAd(activity, idList, gravity, listener);
    }
    protected static void showDefaultBanner(Activity activity){
        adApi.onShowDefaultBannerAd(activity);
    }

    /**InterstitialAd默认流程*/
    protected static void initDefaultInterstitial(Activity activity, String adId, IInterstitialAdListener listener){
        adApi.initDefaultInterstitialAd(activity, adId, listener);
    }
    protected static void showDefaultInterstitialNow(Activity activity){
        // Same as showDefaultInterstitial with a zero delay.
        showDefaultInterstitial(activity, 0L);
    }
    protected static void showDefaultInterstitial(Activity activity, long delay){
        adApi.onShowDefaultInterstitialAd(activity, delay);
    }

    /**悬浮菜单*/
    protected static void showFloatMenuDefault(Activity activity){
        // Convenience overload with a fixed offsetTop of 150.0f.
        showFloatMenu(activity, 150.0f);
    }

    protected static void showFloatMenu(Activity activity, float offsetTop){
        adApi.onShowFloatMenu(activity, offsetTop);
    }

    /**ExtDialog*/
    protected static void showExtDialog(Activity activity, String info){
        adApi.onShowExtDialog(activity, info);
    }

    /**隐私协议*/
    public static void showPrivacyPolicy(Activity activity){
        adApi.onShowPrivacyPolicy(activity);
    }

    /**用户反馈*/
    public static void showFeedback(Activity activity){
        showFeedback(activity, "");
    }

    public static void showFeedback(Activity activity, String param){
        adApi.onShowFeedback(activity, param);
    }

    /**NativeFeed流程*/
    protected static void initNativeFeedBanner(Activity activity, List<String> adId, INativeFeedBannerAdListener listener){
        adApi.initNativeFeedBannerAd(activity, adId, listener);
    }
    protected static void showNativeFeedBanner(Activity activity, int gravity, int posY){
        adApi.onShowNativeFeedBannerAd(activity, gravity, posY);
    }
    public static void hideNativeFeedBannerAd(Activity activity){
        adApi.onHideNativeFeedBannerAd(activity);
    }

    /**NativeFeedInterstitial流程*/
    protected static void initNativeFeedInterstitial(Activity activity, List<String> adId, INativeFeedInterstitialAdListener listener){
        adApi.initNativeFeedInterstitialAd(activity, adId, listener);
    }
    protected static void showNativeFeedInterstitial(Activity activity, long delay){
        adApi.onShowNativeFeedInterstitialAd(activity, delay);
    }
    protected static void showNativeFeedInterstitialDefault(Activity activity){
        showNativeFeedInterstitial(activity, 0L);
    }

    /**视频插屏流程*/
    protected static void initVideoInterstitial(Activity activity, List<String> adId, IVideoInterstitialAdListener listener, IMediaListener mediaListener){
        // Takes a media listener alongside the ad listener, as initRewardVideo does.
        adApi.initVideoInterstitialAd(activity, adId, listener, mediaListener);
    }
    protected static void showVideoInterstitial(Activity activity){
        adApi.onShowVideoInterstitialAd(activity);
    }

    /**NativeTplBanner*/
    protected static void showNativeTplBanner(Activity activity, List<String> adId, INativeTplBannerAdListener listener){
        // Unlike the other banners, this one has no init step: the ids and the listener come with
        // the show call.
        adApi.onShowNativeTplBannerAd(activity, adId, listener);
    }
    /**
     * Forwards to onHideDefaultBannerAd, the same hide used by the default banner flow.
     */
    public static void hideDefaultBannerAd(Activity activity){
        adApi.onHideDefaultBannerAd(activity);
    }

    /**NativeTplInterstitial流程*/
    protected static void initNativeTplInterstitial(Activity activity, YmAdPosSet ymAdPosSet, int gravity, INativeTplInterstitialAdListener listener){
        // Ad positions come as a YmAdPosSet rather than an id list.
        adApi.initNativeTplInterstitialAd(activity, ymAdPosSet, gravity, listener);
    }

    protected static void hideNativeTplInterstitial(Activity activity) {
        adApi.onHideNativeTplInterstitialAd(activity);
    }

    protected static void showNativeTplInterstitial(Activity activity, long delay) {
        adApi.onShowNativeTplInterstitialAd(activity, delay);
    }

    protected static void showNativeTplInterstitialDefault(Activity activity) {
        // Calls adApi directly with a zero delay instead of going through
        // showNativeTplInterstitial; both reach the same method.
        adApi.onShowNativeTplInterstitialAd(activity, 0L);
    }

    /**
     * RewardVideo流程
     */
    protected static void initRewardVideo(Activity activity, List<String> adIds, IRewardVideoAdListener listener, IMediaListener mediaListener) {
        adApi.initRewardVideoAd(activity, adIds, listener, mediaListener);
    }

    protected static void showRewardVideo(Activity activity) {
        adApi.onShowRewardVideoAd(activity);
    }

    protected static void showFloatIconAd(Activity activity, String adId, int x, int y, IFloatIconAdListener listener) {
        // The ad id and the x and y position are forwarded unchanged; closeFloatIconAd is the
        // matching close call.
        adApi.onShowFloatIconAd(activity, adId, x, y, listener);
    }

    protected static void closeFloatIconAd(Activity activity) {
        adApi.onCloseFloatIconAd(activity);
    }

    protected static void giftExchange(Context context, String giftCode, GiftExchangeListener listener) {
        // Gift exchange takes a Context, while checkGiftCode and reportGiftCodeSuccess need an
        // Activity and a YmCheckGiftCodeListener.
        adApi.onGiftExchange(context, giftCode, listener);
    }

    /**统一开屏广告*/
    public static void initUnifiedSplashAd(Activity activity, YmSplashAdParam ymSplashAdParam, IUnifiedSplashAdListener splashAdListener) {
        // Splash has separate init and show calls that take the same param and listener types;
        // onSplashDestroy needs only a Context.
        adApi.initUnifiedSplashAd(activity, ymSplashAdParam, splashAdListener);
    }
    public static void showUnifiedSplashAd(Activity activity, YmSplashAdParam ymSplashAdParam, IUnifiedSplashAdListener splashAdListener) {
        adApi.onShowUnifiedSplashAd(activity, ymSplashAdParam, splashAdListener);
    }
    public static void onSplashDestroy(Context context) {
        adApi.onSplashDestroy(context);
    }
    public static boolean isSplashShowing() {
        return adApi.isSplashShowing();
    }

    public static boolean isInsertShowing(){
        return adApi.isInsertShowing();
    }
    protected static void exitGame(Activity activity, YmDialogListener listener) {
        // The exit confirmation is handed to the ad module along with the caller's dialog
        // listener.
        adApi.onExitGame(activity, listener);
    }

    /**
     * One of three setup entry points, all forwarding to adApi: the channel ad SDK with the
     * Application, the union SDK with a Context, and the app-wide init with YmInitParam.
     */
    public static void initChannelAdSdk(Application channelAdApplication){
        adApi.initChannelAdSdk(channelAdApplication);
    }

    public static void initChannelUnionSdk(Context context){
        adApi.initChannelUnionSdk(context);
    }

    public static void initApplication(Application app, YmInitParam param) {
        adApi.initApplication(app, param);
    }

    protected static void reportGiftCodeSuccess(Activity activity, String param, YmCheckGiftCodeListener listener) {
        // Calls onReportGiftCodeSendSuccessed, passing the arguments through unchanged.
        adApi.onReportGiftCodeSendSuccessed(activity, param, listener);
    }

    protected static void checkGiftCode(Activity activity, String param, YmCheckGiftCodeListener listener) {
        adApi.onCheckGiftCode(activity, param, listener);
    }

    /**支付*/
    private static PayApi payApi = new VivoPayImpl();
    /**
     * payApi is a VivoPayImpl built at class load. This overload always uses onPay with a PayInfo
     * and never takes the V2 flow.
     */
    protected static void pay(Activity activity, PayInfo payInfo, PayCallbackListener listener){
        payApi.onPay(activity, payInfo, listener);
    }

    protected static void payWithCallback(Activity activity, OrderInfo orderInfo, PayCallback payCallback) {
        // For example, with the server pay flag on, an OrderInfo goes through onPayV2, and a later
        // reportPaySendOk also takes the V2 branch while the flag stays on.
        if(SDKUtils.isEnableServerPay()){
            payApi.onPayV2(activity, orderInfo, payCallback);
        } else {
            payApi.onPay(activity, orderInfo, payCallback);
        }
    }

    /**上报发货完成*/
    protected static void reportPaySendOk(Activity activity, String result){
        // Same flag and same split as payWithCallback.
        if(SDKUtils.isEnableServerPay()){
            payApi.onPaySendOkV2(activity, result);
        } else {
            payApi.onPaySendOk(activity, result);
        }
    }

    protected static void reportOrderComplete(String orderNo, boolean flag){
        // Not split by the flag: both flows share onReportOrderComplete.
        payApi.onReportOrderComplete(orderNo, flag);
    }

    /**查询丢单*/
    protected static void queryMissOrder(Context context, PayQueryMissOrderListener listener){
        // The missed-order lookup also follows the server pay flag, choosing onQueryMissOrderV2 or
        // onQueryMissOrder.
        if(SDKUtils.isEnableServerPay()) {
            payApi.onQueryMissOrderV2(context, listener);
        } else {
            payApi.onQueryMissOrder(context, listener);
        }
    }
}
