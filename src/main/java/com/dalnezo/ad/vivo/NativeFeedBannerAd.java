/*
 * Loads one vivo native ad and builds its own banner strip around it. loadAd asks the SDK for an
 * ad, and onADLoaded keeps the first response. showBanner then builds the row, adds it to the
 * activity content and registers it with that response. The SDK's callbacks come back to this
 * object and are passed on to the listener. showing turns true only when the SDK reports a show
 * and turns false on hide. A load must have succeeded before showBanner can display anything.
 */
package com.dalnezo.ad.vivo;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.dalnezo.common.utils.DensityUtils;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.UiHelper;

import java.util.List;

/**
 * Shows a loaded vivo native ad as a banner strip (icon, title, button, close) at the top or
 * bottom of the activity, and reports load, show, click and close to the listener.
 */
public class NativeFeedBannerAd implements NativeAdListener {
    private static final String TAG = "C7SDK@NativeFeedBannerAd";

    private Activity activity;
    private String posId;
    private int screenOrientation;
    private INativeFeedBannerAdListener listener;

    /**
     * The ad to show. It is null before a load succeeds, from the start of each loadAd, and after
     * onNoAD.
     */
    private NativeResponse response;
    /**
     * Holds the last strip built, even after hiding; hideBanner checks its parent, so repeated
     * calls do nothing.
     */
    private VivoNativeAdContainer adContainer;
    private boolean showing;

    public NativeFeedBannerAd(Activity activity, String posId, int screenOrientation, INativeFeedBannerAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.screenOrientation = screenOrientation;
        this.listener = listener;
    }

    public void loadAd() {
        LogUtil.i(TAG, "NativeBanner loadAd posId=" + posId);
        // Clears the old ad first, so showBanner reports no ad until this load answers.
        response = null;
        NativeAdParams nativeAdParams = new NativeAdParams.Builder(posId).build();
        // The SDK answers through this object's onADLoaded or onNoAD.
        new VivoNativeAd(activity, nativeAdParams, this).loadAd();
    }

    /**
     * Must run on the UI thread. gravity picks the top or bottom edge; posY is the distance from
     * that edge in dp.
     */
    public void showBanner(int gravity, int posY) {
        if (response == null) {
            // 500 is this class's own code for not ready, the same code used for an empty load.
            listener.onNoAD(500, "NativeBanner no Ready");
            return;
        }
        // Removes any strip shown earlier, so repeated calls never stack two banners.
        hideBanner();

        adContainer = new VivoNativeAdContainer(activity);
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        int pad = DensityUtils.dp2px(activity, 6);
        row.setPadding(pad, pad, pad, pad);

        ImageView icon = new ImageView(activity);
        if (!TextUtils.isEmpty(response.getIconUrl())) {
            Picasso.with(activity).load(response.getIconUrl()).into(icon);
        }
        // The icon is 48dp square; Picasso fills it later, and an empty URL leaves it blank.
        row.addView(icon, new LinearLayout.LayoutParams(DensityUtils.dp2px(activity, 48), DensityUtils.dp2px(activity, 48)));

        TextView title = new TextView(activity);
        title.setTextColor(Color.BLACK);
        title.setText(response.getTitle() == null ? "" : response.getTitle());
        // Zero width with weight 1 lets the title take the room left over by the icon, button and
        // close image.
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        Button button = new Button(activity);
        // The button text follows the app status: 0 gives install, 1 gives open, any other value
        // gives view.
        button.setText(response.getAPPStatus() == 0 ? "安装" : response.getAPPStatus() == 1 ? "打开" : "查看");
        row.addView(button);

        ImageView close = new ImageView(activity);
        close.setImageResource(UiHelper.getDrawableId(activity, "ym_btn_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The strip is removed before the listener is told, so the listener may call
                // showBanner again from onClose.
                hideBanner();
                listener.onClose();
            }
        });
        row.addView(close, new LinearLayout.LayoutParams(DensityUtils.dp2px(activity, 20), DensityUtils.dp2px(activity, 20)));
        adContainer.addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Landscape (0) keeps the strip at most 360dp wide, centred.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenOrientation == 0 ?
                DensityUtils.dp2px(activity, 360) : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the vertical part of gravity counts. For example, Gravity.TOP|Gravity.LEFT with
        // posY 10 gives a top strip with a 10dp top margin. Any other vertical value,
        // CENTER_VERTICAL included, places the strip at the bottom.
        boolean top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP;
        params.gravity = (top ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
        if (top) {
            params.topMargin = DensityUtils.dp2px(activity, posY);
        } else {
            params.bottomMargin = DensityUtils.dp2px(activity, posY);
        }
        // addContentView places the strip over the activity's content, and the FrameLayout gravity
        // and margins set above position it there.
        activity.addContentView(adContainer, params);

        // Puts the SDK's ad logo at the top left of the container.
        response.bindLogoView(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        // Hands the container and button to the SDK. The SDK's later onAdShow is what sets
        // showing.
        response.registerView(adContainer, button);
    }

    /**
     * Must run on the UI thread.
     */
    public void hideBanner() {
        // The parent check makes hiding before any show, or hiding twice, do nothing.
        if (adContainer != null && adContainer.getParent() != null) {
            ((ViewGroup) adContainer.getParent()).removeView(adContainer);
        }
        // Cleared whether or not a strip was attached.
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void onADLoaded(List<NativeResponse> responses) {
        // Only the first response is used; a null or empty list, or a null first item, counts as
        // no ad with code 500.
        if (responses != null && responses.size() > 0 && responses.get(0) != null) {
            LogUtil.i(TAG, "NativeBanner onADLoaded");
            response = responses.get(0);
            listener.onADLoaded();
        } else {
            listener.onNoAD(500, "NativeBanner no AD");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // A failed load drops any earlier ad, so showBanner then reports not ready.
        response = null;
        listener.onNoAD(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onAdShow(NativeResponse nativeResponse) {
        showing = true;
        listener.onAdShow();
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        listener.onClick();
    }
}
