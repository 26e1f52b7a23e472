/*
 * Loads a vivo native express ad and, once onAdReady has delivered its view, places that view in a
 * full-screen layer added to the activity, positioned by the orientation and gravity given at
 * construction. loadAd starts the request, onAdReady stores the view and sets adReady, and showAd
 * needs both before it builds the layers and attaches the view. rootLayout and wrapperLayout are
 * static, so a createLayout or release call on any instance removes the layer that another
 * instance built. Click, close, show and failure are forwarded to the listener and recorded with
 * AdEventTracker.
 */
package com.dalnezo.ad.vivo;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.dalnezo.ad.AdManager;
import com.dalnezo.common.utils.DisplayUtil;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.UiHelper;
import com.dalnezo.sdk.channel.vivo.unionads.R;
import com.dalnezo.sdk.service.AdEventTracker;

import java.util.Random;

public class NativeTplInterstitialAd implements UnifiedVivoNativeExpressAdListener, MediaListener {
    private Activity activity;
    private String posId;
    private int orientation;
    private int gravity;
    /**
     * Cleared at the start of every loadAd and set only in onAdReady, so showAd fails while a load
     * is pending.
     */
    private boolean adReady = false;
    private UnifiedVivoNativeExpressAd expressAd = null;
    private INativeTplInterstitialAdListener listener = null;
    /**
     * Static; onAdShow sets it and a click or a close clears it, for every instance at once.
     */
    private static boolean showing = false;
    private VivoNativeExpressView expressView;
    private RelativeLayout adLayout;
    private static RelativeLayout rootLayout; // 在adLayout外层的，与父窗口一样大小的，作为全屏的蒙版
    private static RelativeLayout wrapperLayout; // 在adLayout外层，与要插入的浮窗一样大小，用于定位

    public NativeTplInterstitialAd(Activity activity, String posId, int orientation, int gravity, INativeTplInterstitialAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.orientation = orientation;
        this.gravity = gravity;
        this.listener = listener;
    }

    private int getAdWidth() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);

        int width = outSize.x;
        int height = outSize.y;

        int defaultWidth = (int) DisplayUtil.dp2px(activity, 360);
        int minWidth = SDKUtils.getMinWidth(new int[]{width, height, defaultWidth});
        LogUtil.i("C7SDK@NativeTplInterstitialAd", "width=" + width + ", height=" + height + ", defaultWidth=" + defaultWidth + ", minWidth=" + minWidth);
        return minWidth;
    }

    /**
     * One third of the screen height in pixels; for example, a height of 2340 gives 780.
     */
    private int getMarginTop() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        return outSize.y / 3;
    }

    /**
     * Tears down the previous adLayout and root layer, then builds the nesting root, wrapper,
     * adLayout and adds the root to the activity content.
     */
    private void createLayout() {
        // 先删除上一次的视图,重新创建新的视图
        if (adLayout != null && adLayout.getChildCount() > 0) {
            try {
                adLayout.removeAllViews();
                adLayout = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (rootLayout != null && rootLayout.getChildCount() > 0) {
            try {
                rootLayout.removeAllViews();
                ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
                rootLayout = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (rootLayout == null || adLayout == null) {
            try {
                rootLayout = new RelativeLayout(activity);
                wrapperLayout = new RelativeLayout(activity);
                RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                rootParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                rootLayout.setGravity(Gravity.CENTER);

                // Orientation 1 inflates the portrait layout at getAdWidth width, and with
                // Gravity.BOTTOM the wrapper also gets a top margin of getMarginTop. Every other
                // orientation uses the landscape layout, centred in the root.
                if (orientation == 1) {//竖屏
                    adLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.ym_native_tpl_interstitial_layout_portrait, null);
                    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(getAdWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (gravity == Gravity.BOTTOM) { //从顶部向下偏移 屏幕的1/3处
                        adParams.setMargins(0, getMarginTop(), 0, 0);
                    }
                    wrapperLayout.setLayoutParams(adParams);
                } else {
                    adLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.ym_native_tpl_interstitial_layout_landscape, null);
                    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(getAdWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
                    adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    wrapperLayout.setLayoutParams(adParams);
                }
                wrapperLayout.addView(adLayout);
                rootLayout.addView(wrapperLayout);

                activity.addContentView(rootLayout, rootParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides and empties adLayout, then detaches the static root layer. expressView and adReady are
     * left unchanged, and any exception is logged with an empty message.
     */
    public void release() {
        try {
            if (null != adLayout) {
                // 将广告视图隐藏，再删除
                adLayout.setVisibility(View.INVISIBLE);
            }
            if (adLayout != null && adLayout.getChildCount() > 0) {
                try {
                    adLayout.removeAllViews();
                    adLayout = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (rootLayout != null) {
                rootLayout.removeAllViews();
                ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
                rootLayout = null;
            }
        } catch (Exception e) {
            LogUtil.e("C7SDK@NativeTplInterstitialAd", "");
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void loadAd() {
        try {
            // Cleared first so that showAd reports failure until the new onAdReady arrives.
            adReady = false;
            WindowManager windowManager = activity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);
            int cWidth = outSize.x;
            int cHeight = outSize.y;

            AdParams.Builder builder = new AdParams.Builder(posId);
            builder.setVideoPolicy(1);

            // Only orientation 0 sets an explicit express size: the width is the shorter screen
            // side converted to dp and the height is 60dp less. For example, a 1080px side at 3x
            // density gives 360 by 300.
            if (orientation == 0) { //横屏
                int minSize = Math.min(cWidth, cHeight);
                LogUtil.i("C7SDK@NativeTplInterstitialAd", "minSize=" + minSize + ", width=" + DisplayUtil.px2dip(activity, minSize) +
                        ", height=" + (DisplayUtil.px2dip(activity, minSize) - 20));
                builder.setNativeExpressWidth(DisplayUtil.px2dip(activity, minSize));
                builder.setNativeExpressHegiht((DisplayUtil.px2dip(activity, minSize) - 60));
            }
            expressAd = new UnifiedVivoNativeExpressAd(activity, builder.build(), this);
            expressAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            showing = false;
        }
    }

    public void showAd() {
        // Code 500 is reported when no view has arrived yet or a newer load is still pending.
        if (this.expressView == null || !adReady) {
            listener.onAdFailed(500, "ad load error");
            return;
        }

        createLayout();

        // With a configured rate from 1 to 100, a draw of 1 to 100 at or below it adds a 24dp
        // image to the right side of the express view's first child, which is cast to FrameLayout.
        if (AdManager.getInstance().getNativeInsertTouchClsClickRate() > 0 && AdManager.getInstance().getNativeInsertTouchClsClickRate() <= 100) {
            Random rand = new Random();
            int rVal = rand.nextInt(100) % 100 + 1;
            if (rVal <= AdManager.getInstance().getNativeInsertTouchClsClickRate()) {
                ImageView close = new ImageView(activity);
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(UiHelper.dip2px(activity, 24.0F), UiHelper.dip2px(activity, 24.0F));
                flp.gravity = Gravity.RIGHT;
                close.setImageResource(UiHelper.getDrawableId(activity, "ym_btn_close"));
                FrameLayout frameLayout = (FrameLayout) expressView.getChildAt(0);
                frameLayout.addView(close, flp);
            }
        }

        // 设置媒体状态监听，视频广告播放的时候会回调
        expressView.setMediaListener(this);
        // The view goes into the freshly built adLayout; the showing flag is set later by
        // onAdShow, not by this call.
        adLayout.addView(expressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onAdClick(VivoNativeExpressView view) {
        // A click clears the shared flag and tracks the event, but the view stays on screen.
        showing = false;
        AdEventTracker.getInstance().trackAdEvent("NATIVE_TPL_INSERT", "CLICK", posId, 0, "");
        listener.onAdClick();
    }

    @Override
    public void onAdClose(VivoNativeExpressView view) {
        // Hides and empties adLayout but leaves the root layer attached; release or the next
        // createLayout removes it.
        if (adLayout != null) {
            try {
                adLayout.setVisibility(View.INVISIBLE);
                adLayout.removeAllViews();
            } catch (Exception ignored) {
            }
        }
        showing = false;
        AdEventTracker.getInstance().trackAdEvent("NATIVE_TPL_INSERT", "CLOSE", posId, 0, "");
        listener.onAdClose();
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        // Failures are tracked under the SHOW event, carrying the error code and the error's text.
        AdEventTracker.getInstance().trackAdEvent("NATIVE_TPL_INSERT", "SHOW", posId, error.getCode(), error.toString());
        listener.onAdFailed(error.getCode(), error.getMsg());
    }

    @Override
    public void onAdReady(VivoNativeExpressView view) {
        // Stores the view that showAd attaches; a later load replaces it when its own onAdReady
        // arrives.
        adReady = true;
        this.expressView = view;
        listener.onAdReady();
    }

    @Override
    public void onAdShow(VivoNativeExpressView view) {
        showing = true;
        AdEventTracker.getInstance().trackAdEvent("NATIVE_TPL_INSERT", "SHOW", posId, 0, "");
        listener.onAdShow();
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onVideoCompletion() {
    }

    @Override
    public void onVideoError(VivoAdError error) {
        // Only video errors reach the listener; the other media callbacks do nothing.
        listener.onMediaVideoError(error.getCode(), error.getMsg());
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoPlay() {

    }

    @Override
    public void onVideoStart() {

    }
}
