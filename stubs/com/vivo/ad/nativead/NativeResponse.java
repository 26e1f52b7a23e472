// Stand-in for the channel ad SDK's self-rendered native ad material (com.vivo.ad.nativead.NativeResponse).
// Made from the position id: title "AD <pos id>", description "Placeholder ad for position <pos id>",
// a large-image material (mode 2) of 1280x720 with no image or icon URL (nothing is fetched), an
// app ad (type 2) not installed (status 0), ad mark text "AD". bindLogoView's params place a small
// "AD" logo in the container at registerView. After registerView, onAdShow is posted once the
// container is attached to a window; a click on the container or the given click view reports
// onClick (directly, from the click).
package com.vivo.ad.nativead;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.Collections;
import java.util.List;

public class NativeResponse {

    private final String positionId;
    private final NativeAdListener listener;
    private FrameLayout.LayoutParams logoParams;
    private boolean shown;

    public NativeResponse(String positionId, NativeAdListener listener) {
        this.positionId = positionId;
        this.listener = listener;
    }

    public String getTitle() {
        return "AD " + positionId;
    }

    public String getDesc() {
        return "Placeholder ad for position " + positionId;
    }

    public int[] getImgDimensions() {
        return new int[]{1280, 720};
    }

    public List<String> getImgUrl() {
        return Collections.emptyList();
    }

    public String getIconUrl() {
        return null;
    }

    public int getMaterialMode() {
        return 2;
    }

    public int getAdType() {
        return 2;
    }

    public int getAPPStatus() {
        return 0;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public String getAdMarkUrl() {
        return null;
    }

    public String getAdMarkText() {
        return "AD";
    }

    public String getAdTag() {
        return "AD";
    }

    public void bindLogoView(FrameLayout.LayoutParams params) {
        this.logoParams = params;
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        registerView(container, clickView, null);
    }

    /**
     * videoView is ignored here, whereas the vivo SDK uses it to play video material.
     */
    public void registerView(final VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        if (container == null) return;
        if (logoParams != null) {
            TextView logo = new TextView(container.getContext());
            logo.setText("AD");
            logo.setTextColor(Color.WHITE);
            logo.setBackgroundColor(Color.DKGRAY);
            container.addView(logo, logoParams);
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(NativeResponse.this);
            }
        };
        container.setOnClickListener(click);
        if (clickView != null) clickView.setOnClickListener(click);
        if (container.isAttachedToWindow()) {
            postShow();
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    postShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void postShow() {
        if (shown) return;
        shown = true;
        AdStandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(NativeResponse.this);
            }
        });
    }
}
