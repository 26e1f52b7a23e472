/*
 * Loads one vivo native ad through VivoNativeAd, keeps the first response that onADLoaded
 * delivers, and lets showAd build an overlay on the activity's content from layout_stream_insert.
 * showAd fills the overlay from that response and registers its views with the SDK, so impressions
 * and clicks come back through the NativeAdListener callbacks that this object implements. loadAd
 * must run and onADLoaded must succeed before showAd does anything except report failure. The
 * overlay wrapper is held in a field so that a later showAd, an ad click or the close view can
 * detach it. A click or the close view also clears the shared showing flag and reports onClose to
 * the listener.
 */
package com.dalnezo.ad.vivo;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.squareup.picasso.Picasso;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.dalnezo.ad.AdManager;
import com.dalnezo.common.utils.DensityUtils;
import com.dalnezo.common.utils.DisplayUtil;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.component.widget.ClsImageView;
import com.dalnezo.component.widget.OnRangeClickListener;
import com.dalnezo.sdk.channel.vivo.unionads.R;

import java.util.List;
import java.util.Random;

/**
 * Shows a loaded vivo native ad as a full-screen overlay on the activity and reports load, show,
 * click and close to the listener. The showing flag is static, so it is shared by every
 * instance.
 */
public class NativeFeedInterstitialAd implements NativeAdListener {

    private Activity activity;
    private String posId;
    /**
     * 0 selects the extra margins and fixed ad size in showAd and is the case buildLayoutParams
     * tests; any other value keeps the sizes from the inflated layout.
     */
    private int screenOrientation;

    private VivoNativeAd nativeAd;
    /**
     * Only onADLoaded sets this true, and only for a non-empty list; onNoAD and an empty load
     * clear it, and showAd will not render while it is false.
     */
    private boolean adReady = false;

    /**
     * First response of the latest successful load; every showAd renders it again until another
     * load replaces it.
     */
    private NativeResponse response;

    /**
     * Static, so a show or close on one instance changes what isAdShowing returns on every
     * instance.
     */
    private static boolean adShowing;
    private INativeFeedInterstitialAdListener listener = null;

    /**
     * Full-screen wrapper added to the activity content; a click, the close view and the next
     * showAd detach it through its parent.
     */
    private FrameLayout container;

    private VivoNativeAdContainer adContainer;

    /**
     * Holds the params last built by buildLayoutParams; showAd declares a local of the same name
     * for the full-screen wrapper, so this field does not size the wrapper.
     */
    private FrameLayout.LayoutParams layoutParams = null;

    public NativeFeedInterstitialAd(Activity activity, String posId, int screenOrientation, INativeFeedInterstitialAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.screenOrientation = screenOrientation;
        this.listener = listener;
        new AQuery(this.activity);
    }


    /**
     * Builds the position passed to bindLogoView: 10dp from the top and the left, anchored
     * top-left. Both orientation branches set the same values, so the result does not depend on
     * screenOrientation.
     */
    private FrameLayout.LayoutParams buildLayoutParams() {
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT
                , FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dp2px(activity, 10.0F);
        if (screenOrientation == 0) //横屏
        {
            layoutParams.leftMargin = DensityUtils.dp2px(activity, 10.0F);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        } else {
            layoutParams.leftMargin = DensityUtils.dp2px(activity, 10.0F);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        }
        return layoutParams;
    }

    /**
     * Passes screen width, screen height and 360dp converted to pixels to SDKUtils.getMinWidth and
     * returns its result. For example, on a 1080x2340 screen at 3x density the three inputs are
     * 1080, 2340 and 1080.
     */
    private int getAdWidth() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);

        int width = outSize.x;
        int height = outSize.y;

        int defaultWidth = (int) DisplayUtil.dp2px(activity, 360);
        int minWidth = SDKUtils.getMinWidth(new int[] {width, height, defaultWidth});
        LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "NativeNewFeedInterstitialAd width=" + width +
                ", height=" + height + ", defaultWidth=" + defaultWidth + ", minWidth=" + minWidth);
        return minWidth;
    }


    @Override
    public void onADLoaded(List<NativeResponse> responses) {
        // Only the first response is kept. A null list, an empty list or a null first entry leaves
        // adReady false and, unlike onNoAD, does not notify the listener.
        if (responses != null && responses.size() > 0 && responses.get(0) != null) {
            LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "NativeInsert onADLoaded");
            response = responses.get(0);

            adReady = true;

            logMaterialMode(response);

            listener.onADLoaded();
        } else {
            LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "NativeInsert NOADReturn");
            adReady = false;
        }
    }

    @Override
    public void onAdShow(NativeResponse nativeResponse) {
        // The SDK's impression callback sets the shared flag; showAd itself never sets it.
        adShowing = true;
        listener.onAdShow();
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        // A click also dismisses the overlay, so the listener receives onClick followed by
        // onClose. If container is null or already detached, the exception is swallowed and both
        // the flag reset and onClose are skipped.
        listener.onClick();

        try{
            ViewGroup parent = (ViewGroup)container.getParent();
            parent.removeView(container);
            adShowing = false;

            listener.onClose();
        }catch(Exception ex){
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // Forwards the SDK's code and message. Clearing adReady makes a later showAd report 500
        // instead of rendering the stored response.
        adReady = false;
        listener.onNoAD(adError.getErrorCode(), adError.getErrorMsg());
    }


    public void loadAd() {
        LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "-----------------------------------");
        LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "NativeInsert loadAd");
        // Each call creates a new VivoNativeAd with this object as listener; the result arrives
        // later in onADLoaded or onNoAD.
        NativeAdParams nativeAdParams = new NativeAdParams.Builder(posId).build();
        nativeAd = new VivoNativeAd(activity, nativeAdParams, this);
        nativeAd.loadAd();
    }

    public void showAd() {
        // Code 500 with this message is the only failure showAd reports; a null response returns
        // without telling the listener.
        if (!adReady) {
            listener.onNoAD(500, "NativeInsert no Ready");
            return;
        }

        if (null == response) {
            return;
        }

        // Detaches the overlay left by an earlier showAd so that repeated calls do not stack
        // overlays.
        if(container != null && container.getParent() != null){
            ((ViewGroup)container.getParent()).removeView(container);
        }

        container = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // The layout is inflated only to obtain vn_container. It is removed from its inflated
        // parent first because a view can have only one parent, and it is then centred in the new
        // wrapper.
        ViewGroup contentContainer = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_stream_insert, null);
        adContainer = (VivoNativeAdContainer) contentContainer.findViewById(R.id.vn_container);
        contentContainer.removeView(adContainer);
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adParams.gravity = Gravity.CENTER;
        container.addView(adContainer, adParams);

        // The wrapper fills the content area. Making it clickable lets it consume touches outside
        // the ad, so they do not reach the views beneath.
        activity.addContentView(container, layoutParams);
        container.setClickable(true);

        ImageView mainImage = (ImageView) adContainer.findViewById(R.id.iv_image);
        ImageView unknownModeImage = (ImageView) adContainer.findViewById(R.id.iv_image_unknow);
        ImageView icon = (ImageView) adContainer.findViewById(R.id.iv_icon);
        TextView title = (TextView) adContainer.findViewById(R.id.tv_title);
        TextView desc = (TextView) adContainer.findViewById(R.id.tv_app_title);
        Button button = (Button) adContainer.findViewById(R.id.btn_install);

        LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "ScreenOrientation=" + screenOrientation);
        // In orientation 0 the button and the description get fixed bottom margins, and the ad
        // body is sized to getAdWidth by getAdWidth minus 100 pixels; for example, a width of 1080
        // gives 1080x980.
        if (screenOrientation == 0) //横屏
        {
            //  callToAction
            RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams)button.getLayoutParams();
            buttonParams.bottomMargin = DensityUtils.dp2px(activity, 10.0F);
            button.setLayoutParams(buttonParams);

            //  desc
            RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams)desc.getLayoutParams();
            descParams.bottomMargin = DensityUtils.dp2px(activity, 50.0F);
            desc.setLayoutParams(descParams);

            //  ad_layout
            RelativeLayout adLayout = (RelativeLayout) adContainer.findViewById(R.id.native_insert_ad_lay);
            FrameLayout.LayoutParams adLayoutParams = (FrameLayout.LayoutParams)adLayout.getLayoutParams();
            adLayoutParams.width = getAdWidth();
            adLayoutParams.height = getAdWidth()-100;
            adLayoutParams.gravity = Gravity.CENTER;
            adLayout.setLayoutParams(adLayoutParams);
        }

        ClsImageView unlike = (ClsImageView) container.findViewById(R.id.close_view_right);
        unlike.setClickRange(true);
        if (AdManager.getInstance().getNativeInsertTouchClsClickRate() > 0 &&
                AdManager.getInstance().getNativeInsertTouchClsClickRate() > 0) {
            Random rand = new Random();

            // nextInt(100) yields 0 to 99, so rVal runs from 1 to 100. With a rate of 30, about 30
            // of every 100 shows switch the close view to setClickRange(false).
            int rVal = rand.nextInt(100) % 100 + 1;
            LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "NativeInsert rVal = " + rVal);
            if (rVal <= AdManager.getInstance().getNativeInsertTouchClsClickRate()) {
                LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "NativeInsert rVal unlike.setClickRange(false)");
                unlike.setClickRange(false);
            }
        }

        unlike.setOnRangeClickListener(new OnRangeClickListener() {
            @Override
            public void onClickImage(View view) {
                LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "===NativeInsert unlike=");

                // Closing through this view detaches the wrapper, clears the shared flag and calls
                // onClose.
                ViewGroup parent = (ViewGroup)container.getParent();
                parent.removeView(container);
                adShowing = false;

                listener.onClose();
            }
        });


        // Image sizing waits for the first layout pass because mainImage has no measured width
        // before it. The listener removes itself, so the sizing runs once per showAd.
        adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    adContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                int imageWidth = response.getImgDimensions()[0];
                int imageHeight = response.getImgDimensions()[1];
                // Keeps the material's aspect ratio at the measured width; for example, a 1280x720
                // image in a 1000px-wide view gets Math.round(1000f / 1280 * 720) = 563.
                int containerHeight = Math.round((float) mainImage.getMeasuredWidth() / imageWidth * imageHeight);

                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) mainImage.getLayoutParams();
                imageParams.height = containerHeight;
                mainImage.setLayoutParams(imageParams);

                if (response.getImgUrl() != null && response.getImgUrl().size() > 0) {
                    LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "NativeInsert 大图iconUrl=" + response.getImgUrl().get(0));
                    mainImage.setVisibility(View.VISIBLE);
                    unknownModeImage.setVisibility(View.INVISIBLE);
                    Picasso.with(activity).load(response.getImgUrl().get(0)).noFade().into(mainImage);
                }

                // Runs after the large-image branch, so a mode -1 response with an icon URL hides
                // mainImage again and shows the icon cropped to 210x210 in unknownModeImage.
                if (response.getMaterialMode() == -1 && !TextUtils.isEmpty(response.getIconUrl())) {
                    LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "NativeInsert 无图iconUrl=" + response.getIconUrl());
                    mainImage.setVisibility(View.INVISIBLE);
                    unknownModeImage.setVisibility(View.VISIBLE);
                    Picasso.with(activity).load(response.getIconUrl()).resize(210, 210).centerCrop().into(unknownModeImage);
                }
            }
        });

        // The separate icon view is used only for recognised material modes. Mode -1 shows its
        // icon in unknownModeImage instead.
        if (response.getMaterialMode() != -1 && !TextUtils.isEmpty(response.getIconUrl())) {
            icon.setVisibility(View.VISIBLE);
            Picasso.with(activity).load(response.getIconUrl()).into(icon);
        }
        LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "NativeInsert AdType=" + response.getAdType());
        LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "NativeInsert Title=" + response.getTitle());
        LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "NativeInsert Desc=" + response.getDesc());
        // Ad type 1 shows only the title. Other types show only the description; type 8 also hides
        // the action button, while the rest get a background chosen from the app status.
        if (response.getAdType() == 1) {
            desc.setVisibility(View.GONE);
            title.setText(response.getTitle() == null ? "" : response.getTitle());
        } else {
            title.setVisibility(View.GONE);
            desc.setText(response.getDesc() == null ? "" : response.getDesc());
            if (response.getAdType() == 8) {
                button.setVisibility(View.GONE);
            } else {
                setButtonBackground(response, button);
            }
        }
        // Mode -1 shows both title and description, whatever the ad type chose above.
        if (response.getMaterialMode() == -1) {
            desc.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            title.setText(response.getTitle() == null ? "" : response.getTitle());
            desc.setText(response.getDesc() == null ? "" : response.getDesc());
        }

        // Video mode registers the container, the button and the video view in one call and starts
        // playback at once; the media callbacks below only log.
        if (response.getMaterialMode() == 4) {
            NativeVideoView nativeVideoView = (NativeVideoView) adContainer.findViewById(R.id.nvv_video);
            response.registerView(adContainer, button, nativeVideoView);
            nativeVideoView.setVisibility(View.VISIBLE);
            nativeVideoView.start();

            nativeVideoView.setMediaListener(new MediaListener() {
                @Override
                public void onVideoStart() {
                    LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "NativeInsert onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "NativeInsert onVideoPause");
                }

                @Override
                public void onVideoPlay() {
                    LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "NativeInsert onVideoPlay");
                }

                @Override
                public void onVideoError(VivoAdError error) {
                    LogUtil.e("C7SDK@NativeNewFeedInterstitialAd", "NativeInsert onVideoError");
                }

                @Override
                public void onVideoCompletion() {
                    LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "NativeInsert onVideoCompletion");
                }

                @Override
                public void onVideoCached() {
                    LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "NativeInsert onVideoCached");
                }
            });
        }
        bindAdMarkLogo(response, adContainer);
        // The logo position is built here on each show and stored in the layoutParams field as
        // well.
        response.bindLogoView(buildLayoutParams());

        // Modes 3 and -1 register the container alone, while modes 2 and 6 register the container
        // and the button. Mode 4 was registered above, and any other mode, such as 1, is not
        // registered in this method.
        if (response.getMaterialMode() == 3 || response.getMaterialMode() == -1) {
            response.registerView(adContainer, null, null);
        } else if (response.getMaterialMode() == 2 || response.getMaterialMode() == 6) {
            response.registerView(adContainer, button);
        }
    }

    public boolean isAdShowing() {
        return adShowing;
    }

    /**
     * Picks the ad mark in order: the response's bitmap logo, then an image loaded from the mark
     * URL, then text taken from the mark text, the ad tag or a fixed default label. Each branch
     * leaves exactly one of the logo and text views visible.
     */
    private void bindAdMarkLogo(NativeResponse response, View view) {
        ImageView logo = (ImageView) view.findViewById(R.id.iv_ad_mark_logo);
        TextView text = (TextView) view.findViewById(R.id.tv_ad_mark_text);
        if (response.getAdLogo() != null) {
            logo.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
            logo.setImageBitmap(response.getAdLogo());
        } else if (!TextUtils.isEmpty(response.getAdMarkUrl())) {
            logo.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
            Picasso.with(activity).load(response.getAdMarkUrl()).into(logo);
        } else {
            String adMark;
            if (!TextUtils.isEmpty(response.getAdMarkText())) {
                adMark = response.getAdMarkText();
            } else if (!TextUtils.isEmpty(response.getAdTag())) {
                adMark = response.getAdTag();
            } else {
                adMark = "广告";
            }
            text.setVisibility(View.VISIBLE);
            logo.setVisibility(View.GONE);
            text.setText(adMark);
        }
    }


    /**
     * App status 1 and status 0 each get their own background; any other status gets the detail
     * background.
     */
    private void setButtonBackground(NativeResponse response, Button button) {
        switch (response.getAPPStatus()) {
            case 1:
                button.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ym_new_btn_open_bg));
                break;
            case 0:
                button.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ym_new_btn_install_bg));
                break;
            default:
                button.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ym_new_btn_detail_bg));
                break;
        }
    }

    /**
     * Only writes a log line; modes other than -1 and 1 to 4 produce no output.
     */
    private void logMaterialMode(NativeResponse response) {
        if (response != null) {
            int materialMode = response.getMaterialMode();
            switch (materialMode) {
                case -1: {
                    LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "NativeInsert 无法识别样式");
                    break;
                }
                case 1: {
                    LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "NativeInsert 组图样式");
                    break;
                }
                case 2: {
                    LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "NativeInsert 大图样式");
                    break;
                }
                case 3: {
                    LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "NativeInsert 小图样式");
                    break;
                }
                case 4: {
                    LogUtil.i("C7SDK@NativeNewFeedInterstitialAd", "NativeInsert 原生视频，可自行控制是否自动播放");
                    break;
                }
            }
        }
    }
}
