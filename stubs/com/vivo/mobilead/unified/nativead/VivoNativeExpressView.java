// Stand-in for the channel ad SDK's template (express) native ad view
// (com.vivo.mobilead.unified.nativead.VivoNativeExpressView): a FrameLayout whose child 0 is a
// FrameLayout (the project casts it and adds its own views) holding the light red "AD" placeholder with a
// close control ("X", content description "x", top-left). onAdShow is posted when the view is first
// attached to a window; a click on the placeholder reports onAdClick, the close control onAdClose
// (the caller takes the view away). The placeholder is no video: the media listener is kept and
// never called.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VivoNativeExpressView extends FrameLayout {

    private MediaListener mediaListener;

    VivoNativeExpressView(Context context, String label, final UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        FrameLayout content = AdStandIn.placeholder(context, 0xFFEF9A9A, label, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(VivoNativeExpressView.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(VivoNativeExpressView.this);
            }
        }, "X", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClose(VivoNativeExpressView.this);
            }
        });
        content.setMinimumWidth(AdStandIn.dp(context, 300));
        content.setMinimumHeight(AdStandIn.dp(context, 80));
        addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }
}
