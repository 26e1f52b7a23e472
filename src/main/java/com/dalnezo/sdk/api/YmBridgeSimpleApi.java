/*
 * Bridges game code to the channel's ad, payment, login and analytics calls through one shared
 * instance. init must run first: it stores the Activity in static currentActivity, keeps the event
 * listener, and adds a hidden banner container to the window's root view; most other methods and
 * the callback classes use that activity. Each show method builds and loads an ad whose listener
 * forwards every event to listener.adCallback(tag, code, message) and shows the ad on the UI
 * thread once it is ready. Some video, reward and splash events stamp "splash_close_time_millis",
 * which showRestartSplashAd reads to skip a splash within 20 seconds.
 */
package com.dalnezo.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.dalnezo.ad.GiftExchangeListener;
import com.dalnezo.ad.IAdListener;
import com.dalnezo.ad.vivo.INativeFeedBannerAdListener;
import com.dalnezo.ad.vivo.INativeFeedInterstitialAdListener;
import com.dalnezo.ad.vivo.INativeTplInterstitialAdListener;
import com.dalnezo.ad.vivo.NativeFeedBannerAd;
import com.dalnezo.ad.vivo.NativeFeedInterstitialAd;
import com.dalnezo.ad.vivo.NativeTplInterstitialAd;
import com.dalnezo.common.utils.DisplayUtil;
import com.dalnezo.common.utils.GsonUtils;
import com.dalnezo.common.utils.JniUtil;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.pay.OrderInfo;
import com.dalnezo.pay.PayCallback;
import com.dalnezo.pay.PayQueryMissOrderListener;
import com.dalnezo.sdk.channel.vivo.unionads.R;

public class YmBridgeSimpleApi {

	private static YmBridgeSimpleApi instance;
	/**
	 * Static so BannerAdCallback, FloatIconAdCallback and FloatIconShowTask can reach it; set by
	 * init and cleared only when exit is confirmed.
	 */
	static Activity currentActivity;
	/**
	 * Holds the splash view only while a restart splash is on screen; closeSplashContainer clears
	 * it.
	 */
	private ViewGroup splashContainer;
	/**
	 * Package-visible so BannerShowTask can fill it; created and attached in init.
	 */
	FrameLayout bannerContainer;
	/**
	 * The same object passed to addView in init, so BannerShowTask changes the container's own
	 * layout params when it sets gravity.
	 */
	FrameLayout.LayoutParams bannerLayoutParams;
	private UnifiedVivoSplashAd splashAd;
	private UnifiedVivoBannerAd bannerAd;
	/**
	 * Package-visible for FloatIconAdCallback and FloatIconShowTask, which act on whichever icon
	 * is stored here when their events arrive.
	 */
	UnifiedVivoFloatIconAd floatIconAd;
	private UnifiedVivoInterstitialAd interstitialAd;
	private NativeTplInterstitialAd nativeTplInterstitialAd;
	private NativeFeedInterstitialAd nativeFeedInterstitialAd;
	private UnifiedVivoRewardVideoAd rewardVideoAd;
	private UnifiedVivoInterstitialAd videoInterstitialAd;
	private NativeFeedBannerAd nativeFeedBannerAd;
	/**
	 * Receives every ad event as (tag, code, message); code is 0 except on failures and media
	 * errors.
	 */
	YmBridgeSimpleApiListener listener;

	/**
	 * Tracks the reward video in progress: cleared when showRewardVideoAd starts, set by
	 * onRewardVerify, and reported on close.
	 */
	private static boolean rewardVerified;

	private YmBridgeSimpleApi() {

	}

	/**
	 * Creates the single instance on the first call; later calls return that same object.
	 */
	public static synchronized YmBridgeSimpleApi getInstance() {
		synchronized (YmBridgeApi.class) {
			if (instance == null) {
				instance = new YmBridgeSimpleApi();
			}

			return instance;
		}
	}

	public void exitGame() {
		// Confirming finishes the activity, clears the static reference and ends the process with
		// status 0; cancelling does nothing, so the game keeps running.
		YmSdkApi.exitGame(currentActivity, new YmDialogListener() {

			@Override
			public void onConfirm() {
				currentActivity.finish();
				currentActivity = null;
				System.exit(0);
			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * Delegates with the caller's own listener; the one-argument overload further down builds a
	 * listener that reports to the game instead.
	 */
	public void giftExchange(String jsParam, GiftExchangeListener listener) {
		YmSdkApi.giftExchange(currentActivity, jsParam, listener);
	}

	/**
	 * adType 1 hides the default banner container and 2 hides the native feed banner; any other
	 * value does nothing. Both steps run on the UI thread because they touch views.
	 */
	public void hideDefaultBannerAd(int adType) {
		if (adType == 1) {
			currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (bannerContainer != null) {
						// INVISIBLE keeps the container attached, so the next ready banner only
						// needs BannerShowTask to refill it and show it again.
						bannerContainer.setVisibility(View.INVISIBLE);
					}
				}
			});
		} else if (adType == 2) {
			currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					nativeFeedBannerAd.hideBanner();
				}
			});
		}
	}

	/**
	 * context must be an Activity because it is cast directly; a null context logs an error and
	 * returns with nothing stored.
	 */
	public void init(Context context, YmBridgeSimpleApiListener listener) {
		if (context == null) {
			Log.e("C7SDK@YmBridgeSimpleApi", "YmBridgeApi init error!");
			return;
		}
		currentActivity = (Activity) context;
		this.listener = listener;
		final ViewGroup rootView = (ViewGroup) currentActivity.getWindow().getDecorView().getRootView();
		this.bannerContainer = new FrameLayout(context);
		FrameLayout.LayoutParams layoutParams;
		// Portrait uses full width with wrap-content height; other orientations take sized params
		// from DisplayUtil.
		if (SDKUtils.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			layoutParams = DisplayUtil.getUnifiedBannerLayoutParams(context);
		}
		// The banner sits bottom-centered until a banner request sets another gravity.
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
		this.bannerLayoutParams = layoutParams;
		// The container is attached on the UI thread and starts invisible, so nothing shows until
		// a banner view is ready.
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rootView.addView(bannerContainer, bannerLayoutParams);
				bannerContainer.setVisibility(View.INVISIBLE);
			}
		});
		// Login, SDK setup and the missed-order query start only after the activity and listener
		// are stored.
		VivoUnionHelper.loginDelayed(currentActivity);
		SDKUtils.initUmengSDK(context);
		VivoUnionHelper.queryMissOrderResult();
	}

	/**
	 * Tears down the banner and the float icon. All three steps share one try, so an exception in
	 * one skips the steps after it and is only printed.
	 */
	public void onDestroy() {
		try {
			if (this.bannerAd != null) {
				this.bannerAd.destroy();
			}

			if (this.bannerContainer != null) {
				this.bannerContainer.removeAllViews();
			}

			if (this.floatIconAd != null) {
				this.floatIconAd.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards the activity pause to the SDK's analytics; onResume below is its counterpart.
	 */
	public void onPause() {
		YmSdkApi.pauseAnalytics(currentActivity);
	}

	public void onResume() {
		YmSdkApi.resumeAnalytics(currentActivity);
	}

	/**
	 * Passes the order unchanged with the caller's callback; the JSON overload further down scales
	 * the price and reports to the game itself.
	 */
	public void pay(OrderInfo orderInfo, final PayCallback callback) {
		YmSdkApi.payWithCallback(currentActivity, orderInfo, callback);
	}

	public void paySendOk(String order) {
		YmSdkApi.reportPaySendOk(currentActivity, order);
	}

	public void queryMissOrder(PayQueryMissOrderListener listener) {
		YmSdkApi.queryMissOrder(currentActivity, listener);
	}

	/**
	 * adType 1 loads a unified banner, shown through BannerAdCallback and the shared container
	 * with gravity as its placement. adType 2 loads a native feed banner placed by gravity and
	 * horMargin. Other values do nothing, and horMargin is used only by type 2.
	 */
	public void showBannerAd(int adType, String codeId, int gravity, final int horMargin) {
		if (adType == 1) {
			try {
				AdParams.Builder builder = new AdParams.Builder(codeId);
				// Asks for a fresh banner every 30 seconds.
				builder.setRefreshIntervalSeconds(30);
				if (this.bannerAd != null) {
					// destroy the previous banner, not the one created below
					final UnifiedVivoBannerAd oldBannerAd = this.bannerAd;
					currentActivity.runOnUiThread(new Runnable() {
						public void run() {
							oldBannerAd.destroy();
						}
					});
				}
				// The new ad replaces the field before loading, so later hide and destroy calls
				// act on it.
				this.bannerAd = new UnifiedVivoBannerAd(currentActivity, builder.build(),
						new BannerAdCallback(this, gravity));
				this.bannerAd.loadAd();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (adType == 2) {
			this.nativeFeedBannerAd = new NativeFeedBannerAd(currentActivity, codeId,
					SDKUtils.getScreenOrientation(), new INativeFeedBannerAdListener() {

						public void onADLoaded() {
							listener.adCallback("NativeNewFeedBannerAd", 0, "onADLoaded");
							currentActivity.runOnUiThread(new Runnable() {
								public void run() {
									try {
										// Runs on the UI thread; exceptions from showBanner are
										// printed and not reported to the listener.
										nativeFeedBannerAd.showBanner(gravity, horMargin);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}

						public void onAdShow() {
							listener.adCallback("NativeNewFeedBannerAd", 0, "onAdShow");
						}

						public void onClick() {
							listener.adCallback("NativeNewFeedBannerAd", 0, "onClick");
						}

						public void onClose() {
							listener.adCallback("NativeNewFeedBannerAd", 0, "onClose");
						}

						public void onNoAD(int errorCode, String errorMsg) {
							listener.adCallback("NativeNewFeedBannerAd", errorCode, "onNoAD " + errorMsg);
						}

					});
			this.nativeFeedBannerAd.loadAd();
		}
	}

	/**
	 * Unlike most methods here, this uses the Activity passed in rather than currentActivity.
	 */
	public void showExtDialog(Activity activity, String jsParam) {
		YmSdkApi.showExtDialog(activity, jsParam);
	}

	/**
	 * Replaces the stored float icon and destroys the previous one. px and py are kept in the
	 * callback and used only when the ad is ready.
	 */
	public void showFloatIconAd(String codeId, int px, int py) {
		AdParams adParams = new AdParams.Builder(codeId).build();
		if (this.floatIconAd != null) {
			// destroy the previous float icon, not the one created below
			final UnifiedVivoFloatIconAd oldFloatIconAd = this.floatIconAd;
			currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					oldFloatIconAd.destroy();
				}
			});
		}
		this.floatIconAd = new UnifiedVivoFloatIconAd(currentActivity, adParams, new FloatIconAdCallback(this, px, py));
		this.floatIconAd.loadAd();
	}

	public void showFloatMenu(float offsetTop) {
		YmSdkApi.showFloatMenu(currentActivity, offsetTop);
	}

	/**
	 * adType picks the format: 1 is a unified interstitial, 2 a native template interstitial at
	 * the bottom, 3 a native feed interstitial and 4 a video interstitial; other values do
	 * nothing. Each format shows itself on the UI thread as soon as it is ready and reports under
	 * its own listener tag.
	 */
	public void showInterstitialAd(int adType, String codeId) {
		if (adType == 1) {
			try {
				AdParams.Builder builder = new AdParams.Builder(codeId);
				this.interstitialAd = new UnifiedVivoInterstitialAd(currentActivity, builder.build(),

						new UnifiedVivoInterstitialAdListener() {

							public void onAdClick() {
								listener.adCallback("InterstitialAd", 0, "onAdClick");
							}

							public void onAdClose() {
								listener.adCallback("InterstitialAd", 0, "onAdClose");
							}

							public void onAdFailed(VivoAdError adError) {
								listener.adCallback("InterstitialAd", adError.getCode(), "onAdFailed " + adError.getMsg());
								// On failure the field is cleared, so it holds only an ad that has
								// not failed.
								interstitialAd = null;
							}

							public void onAdReady() {
								listener.adCallback("InterstitialAd", 0, "onAdReady");
								currentActivity.runOnUiThread(new Runnable() {
									public void run() {
										try {
											// Show errors are printed, not passed to the listener.
											interstitialAd.showAd();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
							}

							public void onAdShow() {
								listener.adCallback("InterstitialAd", 0, "onAdShow");
							}

						});
				this.interstitialAd.loadAd();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (adType == 2) {
			// Gravity.BOTTOM is passed as the template's placement.
			this.nativeTplInterstitialAd = new NativeTplInterstitialAd(currentActivity, codeId,
					SDKUtils.getScreenOrientation(), Gravity.BOTTOM, new INativeTplInterstitialAdListener() {

						public void onAdReady() {
							listener.adCallback("NativeTplInterstitialAd", 0, "onAdReady");
							currentActivity.runOnUiThread(new Runnable() {
								public void run() {
									try {
										nativeTplInterstitialAd.showAd();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}

						public void onAdClose() {
							// Both close and click post a release of the template ad to the UI
							// thread; the listener event is sent right away without waiting for
							// that release.
							currentActivity.runOnUiThread(new Runnable() {
								public void run() {
									try {
										nativeTplInterstitialAd.release();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							listener.adCallback("NativeTplInterstitialAd", 0, "onAdClose");
						}

						public void onMediaVideoError(int errorCode, String errorMsg) {
							listener.adCallback("NativeTplInterstitialAd", errorCode, "onMediaVideoError " + errorMsg);
						}

						public void onAdShow() {
							listener.adCallback("NativeTplInterstitialAd", 0, "onAdShow");
						}

						public void onAdFailed(int errorCode, String errorMsg) {
							listener.adCallback("NativeTplInterstitialAd", errorCode, "onAdFailed " + errorMsg);
						}

						public void onAdClick() {
							currentActivity.runOnUiThread(new Runnable() {
								public void run() {
									try {
										nativeTplInterstitialAd.release();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							listener.adCallback("NativeTplInterstitialAd", 0, "onAdClick");
						}

					});
			this.nativeTplInterstitialAd.loadAd();
		} else if (adType == 3) {
			nativeFeedInterstitialAd = new NativeFeedInterstitialAd(currentActivity, codeId,
					SDKUtils.getScreenOrientation(), new INativeFeedInterstitialAdListener() {

						public void onADLoaded() {
							listener.adCallback("NativeNewFeedInterstitialAd", 0, "onADLoaded");
							currentActivity.runOnUiThread(new Runnable() {
								public void run() {
									try {
										nativeFeedInterstitialAd.showAd();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}

						public void onAdShow() {
							listener.adCallback("NativeNewFeedInterstitialAd", 0, "onAdShow");
						}

						public void onClick() {
							listener.adCallback("NativeNewFeedInterstitialAd", 0, "onClick");
						}

						public void onClose() {
							listener.adCallback("NativeNewFeedInterstitialAd", 0, "onClose");
						}

						public void onNoAD(int errorCode, String errorMsg) {
							listener.adCallback("NativeNewFeedInterstitialAd", errorCode, "onNoAD " + errorMsg);
						}

					});
			nativeFeedInterstitialAd.loadAd();
		} else if (adType == 4) {
			AdParams.Builder builder = new AdParams.Builder(codeId);
			// Uses loadVideoAd and showVideoAd rather than loadAd and showAd. It stamps
			// splash_close_time_millis on click, close, video start, pause and completion, so a
			// restart splash within 20 seconds of any of these is skipped.
			this.videoInterstitialAd = new UnifiedVivoInterstitialAd(currentActivity, builder.build(),
					new UnifiedVivoInterstitialAdListener() {

						public void onAdClick() {
							SettingSp.getInstance().setLongValue("splash_close_time_millis",
									System.currentTimeMillis());
							listener.adCallback("VideoInterstitialAd", 0, "onAdClick");
						}

						public void onAdClose() {
							SettingSp.getInstance().setLongValue("splash_close_time_millis",
									System.currentTimeMillis());
							listener.adCallback("VideoInterstitialAd", 0, "onAdClose");
						}

						public void onAdFailed(VivoAdError adError) {
							listener.adCallback("VideoInterstitialAd", adError.getCode(), "onAdFailed " + adError.getMsg());
						}

						public void onAdReady() {
							listener.adCallback("VideoInterstitialAd", 0, "onAdReady");
							currentActivity.runOnUiThread(new Runnable() {
								public void run() {
									videoInterstitialAd.showVideoAd(currentActivity);
								}
							});
						}

						public void onAdShow() {
							listener.adCallback("VideoInterstitialAd", 0, "onAdShow");
						}

					});
			// The media listener is attached before loadVideoAd so it is in place for the load.
			this.videoInterstitialAd.setMediaListener(new MediaListener() {

				public void onVideoCached() {
					listener.adCallback("VideoInterstitialAd", 0, "onVideoCached");
				}

				public void onVideoCompletion() {
					SettingSp.getInstance().setLongValue("splash_close_time_millis",
							System.currentTimeMillis());
					listener.adCallback("VideoInterstitialAd", 0, "onVideoCompletion");
				}

				public void onVideoError(VivoAdError adError) {
					listener.adCallback("VideoInterstitialAd", adError.getCode(), "onVideoError " + adError.getMsg());
				}

				public void onVideoPause() {
					SettingSp.getInstance().setLongValue("splash_close_time_millis",
							System.currentTimeMillis());
					listener.adCallback("VideoInterstitialAd", 0, "onVideoPause");
				}

				public void onVideoPlay() {
					listener.adCallback("VideoInterstitialAd", 0, "onVideoPlay");
				}

				public void onVideoStart() {
					SettingSp.getInstance().setLongValue("splash_close_time_millis",
							System.currentTimeMillis());
					listener.adCallback("VideoInterstitialAd", 0, "onVideoStart");
				}

			});
			this.videoInterstitialAd.loadVideoAd();
		}
	}

	/**
	 * Skips the splash when fewer than 20 whole seconds have passed since
	 * splash_close_time_millis: a stamp 19,999 ms old gives 19 and returns, while 20,000 ms gives
	 * 20 and proceeds. Otherwise it loads a splash whose fetch timeout is the stored
	 * "splash_ad_time", falling back to defaultTime.
	 */
	public void showRestartSplashAd(String codeId, int defaultTime, String bundleId, String downURL) {
		long splashCloseTime = SettingSp.getInstance().getLongValue("splash_close_time_millis");
		if (((System.currentTimeMillis() - splashCloseTime) / 1000L) < 20) {
			return;
		}

		try {
			AdParams.Builder builder = new AdParams.Builder(codeId);
			builder.setFetchTimeout(SettingSp.getInstance().getInt("splash_ad_time", defaultTime));
			// Orientation 1 is requested for portrait screens and 2 for every other orientation.
			if (SDKUtils.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				builder.setSplashOrientation(1);
			} else {
				builder.setSplashOrientation(2);
			}
			// Click, skip, time-over and failure each close the splash container; show only
			// reports the event.
			final UnifiedVivoSplashAdListener adListener = new UnifiedVivoSplashAdListener() {
				public void onAdClick() {
					listener.adCallback("RestartSplashAd", 0, "onAdClick");
					closeSplashContainer();
				}

				public void onAdFailed(@NonNull VivoAdError adError) {
					listener.adCallback("RestartSplashAd", adError.getCode(), "onAdFailed " + adError.getMsg());
					closeSplashContainer();
					// Only failure code 402111 triggers a fresh initChannelAdSdk call with the
					// application; other failures just close the container.
					if (adError.getCode() == 402111) {
						YmSdkApi.initChannelAdSdk(currentActivity.getApplication());
					}
				}

				// Every ready splash inflates a new full-screen container and adds it as a content
				// view. closeSplashContainer removes it and drops the reference.
				public void onAdReady(@NonNull final View adView) {
					listener.adCallback("RestartSplashAd", 0, "onAdReady");
					if (adView != null) {
						currentActivity.runOnUiThread(new Runnable() {
							public void run() {
								splashContainer = (ViewGroup) LayoutInflater.from(currentActivity).inflate
										(R.layout.ym_activity_splash, null);
								RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
								currentActivity.addContentView(splashContainer, layoutParams);
								// Cleared before adding, so the container holds only this ad view.
								splashContainer.setVisibility(View.VISIBLE);
								splashContainer.removeAllViews();
								splashContainer.addView(adView);
							}
						});
					}
				}

				public void onAdShow() {
					listener.adCallback("RestartSplashAd", 0, "onAdShow");
				}

				public void onAdSkip() {
					listener.adCallback("RestartSplashAd", 0, "onAdSkip");
					closeSplashContainer();
				}

				public void onAdTimeOver() {
					listener.adCallback("RestartSplashAd", 0, "onAdTimeOver");
					closeSplashContainer();
				}
			};

			// Each call replaces the stored splash ad; loading starts at once, and the view
			// appears only in onAdReady.
			splashAd = new UnifiedVivoSplashAd(currentActivity, adListener, builder.build());
			splashAd.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call resets rewardVerified, so the result reported on close reflects only this ad. The
	 * listener parameter shadows the field, which is why events are relayed through
	 * YmBridgeSimpleApi.this.listener.
	 */
	public void showRewardVideoAd(String codeId, final IAdListener listener) {
		try {
			rewardVerified = false;
			AdParams.Builder builder = new AdParams.Builder(codeId);
			rewardVideoAd = new UnifiedVivoRewardVideoAd(currentActivity, builder.build(),
					new UnifiedVivoRewardVideoAdListener() {

						public void onAdClick() {
							SettingSp.getInstance().setLongValue("splash_close_time_millis",
									System.currentTimeMillis());
							YmBridgeSimpleApi.this.listener.adCallback("RewardVideoAd", 0, "onAdClick");
						}

						public void onAdClose() {
							SettingSp.getInstance().setLongValue("splash_close_time_millis",
									System.currentTimeMillis());
							YmBridgeSimpleApi.this.listener.adCallback("RewardVideoAd", 0, "onAdClose");
							// Passes true only if onRewardVerify fired for this ad before it
							// closed.
							listener.onReward(rewardVerified);
						}

						public void onAdFailed(VivoAdError adError) {
							YmBridgeSimpleApi.this.listener.adCallback("RewardVideoAd", adError.getCode(),
									"onAdFailed " + adError.getMsg());
						}

						public void onAdReady() {
							YmBridgeSimpleApi.this.listener.adCallback("RewardVideoAd", 0, "onAdReady");
							currentActivity.runOnUiThread(new Runnable() {
								public void run() {
									try {
										rewardVideoAd.showAd(currentActivity);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}

						public void onAdShow() {
							YmBridgeSimpleApi.this.listener.adCallback("RewardVideoAd", 0, "onAdShow");
						}

						public void onRewardVerify() {
							YmBridgeSimpleApi.this.listener.adCallback("RewardVideoAd", 0, "onRewardVerify");
							// Set after the event is relayed; onAdClose reads it.
							rewardVerified = true;
						}
					});
			rewardVideoAd.setMediaListener(new MediaListener() {

				public void onVideoCached() {
					YmBridgeSimpleApi.this.listener.adCallback("RewardVideoAd", 0, "onVideoCached");
				}

				public void onVideoCompletion() {
					SettingSp.getInstance().setLongValue("splash_close_time_millis",
							System.currentTimeMillis());
					YmBridgeSimpleApi.this.listener.adCallback("RewardVideoAd", 0, "onVideoCompletion");
				}

				public void onVideoError(VivoAdError adError) {
					YmBridgeSimpleApi.this.listener.adCallback("RewardVideoAd", adError.getCode(),
							"onVideoError " + adError.getMsg());
				}

				public void onVideoPause() {
					SettingSp.getInstance().setLongValue("splash_close_time_millis",
							System.currentTimeMillis());
					YmBridgeSimpleApi.this.listener.adCallback("RewardVideoAd", 0, "onVideoPause");
				}

				public void onVideoPlay() {
					YmBridgeSimpleApi.this.listener.adCallback("RewardVideoAd", 0, "onVideoPlay");
				}

				public void onVideoStart() {
					SettingSp.getInstance().setLongValue("splash_close_time_millis",
							System.currentTimeMillis());
					YmBridgeSimpleApi.this.listener.adCallback("RewardVideoAd", 0, "onVideoStart");
				}

			});
			rewardVideoAd.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removal runs on the UI thread and reads the field there; the outer null check only skips
	 * posting when no splash is shown.
	 */
	private void closeSplashContainer() {
		if (splashContainer != null) {
			currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					splashContainer.setVisibility(View.GONE);
					((ViewGroup) splashContainer.getParent()).removeView(splashContainer);
					splashContainer = null;
					// Stamping the close time makes the next showRestartSplashAd wait at least 20
					// seconds.
					SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
				}
			});
		}
	}

	/**
	 * Reports to the game's "AndroidCallback" receiver via OnExchangeResult as
	 * "code,amount,itemId,itemName". Failure sends the SDK code with 0 and two empty fields;
	 * success sends 1002 with the item, for example "1002,5,a1,Gem". Both paths also show a toast.
	 */
	public void giftExchange(final String giftCode) {
		YmSdkApi.giftExchange(currentActivity, giftCode, new GiftExchangeListener() {
			@Override
			public void onFailed(int code, String msg) {
				SDKUtils.showToast(currentActivity, msg);
				JniUtil.javaCallUnity("AndroidCallback",
						"OnExchangeResult",
						String.format("%s,%s,%s,%s", code, 0, "", ""));
			}

			@Override
			public void onSuccess(int amount, String itemId, String itemName) {
				SDKUtils.showToast(currentActivity, "兑换成功");
				JniUtil.javaCallUnity("AndroidCallback",
						"OnExchangeResult",
						String.format("%s,%s,%s,%s", 1002, amount, itemId, itemName));
			}
		});
	}

	/**
	 * Empty input logs and returns without any game callback. The parsed price is multiplied by
	 * 100 before paying, so 6 becomes 600. Results go to OnPayResult as "1,<cpOrderId>" on success
	 * or "0,<cpOrderId>" on failure.
	 */
	public void pay(String jsOrderInfo) {
		if (TextUtils.isEmpty(jsOrderInfo)) {
			LogUtil.e("C7SDK@YmBridgeSimpleApi", "支付参数错误");
			return;
		}
		try {
			LogUtil.i("C7SDK@YmBridgeSimpleApi", "pay jsOrderInfo=" + jsOrderInfo);
			final OrderInfo orderInfo = GsonUtils.parseJsonToBean(jsOrderInfo, OrderInfo.class);
			orderInfo.setPrice(orderInfo.getPrice() * 100);
			LogUtil.i("C7SDK@YmBridgeSimpleApi", "pay OrderInfo=" + GsonUtils.parseBeanToJson(orderInfo));
			// Read before the call, so both result branches report the id of the order that was
			// sent.
			final String cpOrderId = orderInfo.getCpOrderId();
			YmSdkApi.payWithCallback(currentActivity, orderInfo, new PayCallback() {
				@Override
				public void fail(int resultCode, String resultMsg) {
					LogUtil.i("C7SDK@YmBridgeSimpleApi", "pay resultCode=" + resultCode + ", resultMsg=" + resultMsg);
					JniUtil.javaCallUnity("AndroidCallback",
							"OnPayResult", String.format("%s,%s", 0, cpOrderId));
				}

				@Override
				public void success() {
					LogUtil.i("C7SDK@YmBridgeSimpleApi", "pay success");
					JniUtil.javaCallUnity("AndroidCallback",
							"OnPayResult", String.format("%s,%s", 1, cpOrderId));
				}
			});
		} catch (Exception e) {
			// Parse or payment-start errors are only printed; the game gets no OnPayResult in that
			// case.
			e.printStackTrace();
		}
	}

	/**
	 * Each missed order with a non-empty cpOrderId is sent to OnPayMissOrderResult as
	 * "productCode,cpOrderId", for example "gem100,ord42". Null orders and empty ids are dropped.
	 */
	public void queryMissOrder() {
		YmSdkApi.queryMissOrder(currentActivity, new PayQueryMissOrderListener() {
			@Override
			public void missOrder(OrderInfo missOrderInfo) {
				if (missOrderInfo == null || TextUtils.isEmpty(missOrderInfo.getCpOrderId())) {
					return;
				}
				LogUtil.i("C7SDK@YmBridgeSimpleApi", "QueryMissOrder CpOrderId=" + missOrderInfo.getCpOrderId());
				if (missOrderInfo == null || TextUtils.isEmpty(missOrderInfo.getCpOrderId())) {
					return;
				}
				String callbackParam = String.format("%s,%s", missOrderInfo.getProductCode(), missOrderInfo.getCpOrderId());
				LogUtil.i("C7SDK@YmBridgeSimpleApi", "QueryMissOrder callbackParam=" + callbackParam);
				JniUtil.javaCallUnity("AndroidCallback", "OnPayMissOrderResult", callbackParam);
			}
		});
	}
}
