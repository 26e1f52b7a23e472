/*
 * Runs the launch flow. It shows a full-screen layout, makes sure the privacy policy has been
 * accepted, initialises the channel ad SDK, requests a splash ad and then opens the main activity.
 * The canJump flag is shared between onPause, onResume and next(), so an ad that ends while the
 * activity is paused opens the next screen only after it resumes. A failed or throwing ad request
 * skips that check and leaves at once. toNextActivity records the close time and starts the target
 * activity, then finishes the splash.
 */
package com.dalnezo.activity.splash;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.dalnezo.Config;
import com.dalnezo.ad.YmSplashAdParam;
import com.dalnezo.ad.vivo.IUnifiedSplashAdListener;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.sdk.activity.BaseActivity;
import com.dalnezo.sdk.api.YmDialogListener;
import com.dalnezo.sdk.api.YmSdkApi;
import com.dalnezo.start.R;
import com.dalnezo.activity.YMBridgeActivity;

/**
 * 闪屏广告
 */
public class SplashActivity extends BaseActivity {

    /**
     * Log tag used by every LogUtil call in this class.
     */
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * 是否允许跳转到主界面
     */
    public boolean canJump = false;
    /**
     * Set in doInit. The privacy dialog callbacks use it to reach the Application and to finish
     * the screen.
     */
    private Activity mActivity;

    /**
     * The splash view from onAdReady. It is non-null only while an ad is on screen, and
     * onBackPressed relies on that.
     */
    private View adView;
    private ViewGroup mContainerView;

    @Override
    protected int getLayoutRes() {
        // Android requires window features to be requested before the content view is set. They
        // are requested here, where the layout ID is supplied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.ym_activity_splash;
    }

    @Override
    protected void initView() {
        super.initView();
        mContainerView = findViewById(R.id.container_splash_ad_view);
    }

    @Override
    protected void doInit() {

        LogUtil.i(TAG, "开屏广告位，splashPositionId=" + Config.AdsParam.SPLASH_POS_ID);
        mActivity = this;
        // 尚未同意隐私协议时先弹出隐私协议
        boolean isFirstLaunchApp = !SettingSp.getInstance().getBooleanValue(Config.ConfigureKey.PRIVACY_POLICY_AGREE, false);
        if (isFirstLaunchApp) {
            checkPrivacyPolicy();
        } else {
            // Returning users skip the dialog and go straight to SDK init and the splash ad, the
            // same steps the dialog's confirm runs.
            YmSdkApi.initChannelAdSdk(mActivity.getApplication());
            checkAndRequestPermission();
        }

    }

    /**
     * 显示开屏广告
     */
    protected void showSplashAd() {
        try {
            // A synchronous exception from this call is caught below and moves on at once.
            YmSdkApi.showUnifiedSplashAd(this,
                    new YmSplashAdParam.Builder()
                            .setFetchTimeout(Config.DefaultConfigValue.SPLASH_AD_TIME)
                            .setTitle(Config.DefaultConfigValue.APP_TITLE)
                            .setDesc(Config.DefaultConfigValue.APP_DESC)
                            .setAdPosId(Config.AdsParam.SPLASH_POS_ID)
                            .build(),
                    new IUnifiedSplashAdListener() {
                        @Override
                        public void onAdShow() {
                            LogUtil.i(TAG, "onAdShow");
                        }

                        @Override
                        public void onAdFailed(int errorCode, String errorMsg) {
                            LogUtil.e(TAG, "onAdFailed errorCode=" + errorCode + ", errorMsg=" + errorMsg);
                            // 移除广告视图后继续
                            if (adView != null) {
                                adView.setVisibility(View.GONE);
                                mContainerView.removeView(adView);
                                mContainerView.setVisibility(View.GONE);
                                adView = null;
                            }
                            // A failure leaves without checking canJump, even while the activity
                            // is paused.
                            toNextActivity();
                        }

                        @Override
                        public void onAdReady(@NonNull View adView) {
                            LogUtil.i(TAG, "onAdReady");
                            // The parameter shadows the field, so the field is set through
                            // SplashActivity.this. In the other callbacks, adView refers to the
                            // field.
                            SplashActivity.this.adView = adView;
                            if (SplashActivity.this.adView != null) {
                                mContainerView.setVisibility(View.VISIBLE);
                                // Clears any earlier content so the container holds only this ad.
                                mContainerView.removeAllViews();
                                mContainerView.addView(adView);
                            }
                        }

                        @Override
                        public void onAdClick() {
                            LogUtil.i(TAG, "onAdClick");
                        }

                        @Override
                        public void onAdSkip() {
                            LogUtil.i(TAG, "onAdSkip");
                            // 移除广告视图后继续
                            if (adView != null) {
                                adView.setVisibility(View.GONE);
                                mContainerView.removeView(adView);
                                mContainerView.setVisibility(View.GONE);
                                adView = null;
                            }
                            // Skip and time-over go through next(), so the jump waits for onResume
                            // when the activity is paused.
                            next();
                        }

                        @Override
                        public void onAdTimeOver() {
                            LogUtil.i(TAG, "onAdTimeOver");
                            // 移除广告视图后继续
                            if (adView != null) {
                                adView.setVisibility(View.GONE);
                                mContainerView.removeView(adView);
                                mContainerView.setVisibility(View.GONE);
                                adView = null;
                            }
                            next();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception still leads to the main activity instead of leaving the user on a
            // blank splash.
            toNextActivity();
        }
    }

    @TargetApi(23)
    private void checkAndRequestPermission() {
        // No permission is requested here. It goes straight to the splash ad.
        showSplashAd();
    }

    /**
     * Returns false at the first denied result and records the denial through SDKUtils. An empty
     * array returns true.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                SDKUtils.setUserDeniedPermission(true);
                return false;
            }
        }
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both branches show the splash ad. The check matters only because, for request code 1024,
        // it runs hasAllPermissionsGranted, which records a denial.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            showSplashAd();
        } else {
            showSplashAd();
        }
    }

    /**
     * The first call only arms canJump, and the next call jumps. For example, if the ad ends while
     * paused, canJump is false, so it becomes true. onResume then sees true, calls next() again,
     * and the jump happens.
     */
    private void next() {
        if (canJump) {
            toNextActivity();
        } else {
            canJump = true;
        }
    }

    private void toNextActivity() {
        // 记录关闭Splash页面的时间
        SettingSp.getInstance().setLongValue(Config.ConfigureKey.SPLASH_CLOSE_TIME_MILLIS, System.currentTimeMillis());
        // The "jump" meta-data names the target class. If it is empty or missing, or the class
        // cannot be loaded, YMBridgeActivity is used.
        String activityName = SDKUtils.getActivityMetaData(this, "jump");
        Intent intent = null;
        // 跳转到主界面
        if (!TextUtils.isEmpty(activityName)) {
            Class<?> targetActivity = null;
            try {
                targetActivity =
                        Class.forName(activityName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            intent = targetActivity != null ?
                    new Intent(this, targetActivity) : new Intent(this, YMBridgeActivity.class);
        } else {
            intent = new Intent(this, YMBridgeActivity.class);
        }
        startActivity(intent);
        // Removes the splash from the back stack so back from the next screen does not return
        // here.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes a pending next() wait instead of starting an activity while this one is in the
        // background.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Completes a jump armed while paused. Setting canJump to true afterwards means the first
        // resume only arms it.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both keys are consumed, so the user cannot leave the splash this way.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            //do nothing
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is allowed only while no ad view is shown.
        if (adView == null) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK is told about the destroy after super has run.
        YmSdkApi.onSplashDestroy(this);
    }

    private void checkPrivacyPolicy() {
        // Confirm runs the same SDK init and ad request as a returning user. Cancel closes the
        // splash without opening any other activity.
        YmSdkApi.checkPrivacyPolicy(mActivity, new YmDialogListener() {
            @Override
            public void onConfirm() {
                YmSdkApi.initChannelAdSdk(mActivity.getApplication());
                checkAndRequestPermission();
            }

            @Override
            public void onCancel() {
                mActivity.finish();
            }
        });
    }
}
