// Stand-in helper for the channel ad SDK (shared by the com.vivo.mobilead / com.vivo.ad stand-ins):
// the main-looper handler every callback is posted on, the display time of full-screen ads and
// the plain placeholder views the ads answer with.
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdStandIn {

    /** Callbacks are delivered on the main looper, as the real SDK delivers them. */
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** How long a splash, interstitial or video runs before it ends by itself. */
    public static final long SHOW_MILLIS = 5000L;
    public static final int CODE_EMPTY_POS_ID = 4001;
    public static final int CODE_NOT_READY = 4002;

    private AdStandIn() {
    }

    /** The error an empty position id gives, or null for a usable one. */
    public static VivoAdError checkPosId(String posId) {
        return TextUtils.isEmpty(posId) ? new VivoAdError(CODE_EMPTY_POS_ID, "position id is empty") : null;
    }

    /**
     * A light-coloured FrameLayout with a black "AD" label (clicks on it go to onClick) and, when closeText is
     * given, a close control in its top-left corner (content description closeText.toLowerCase)
     * whose clicks go to onClose. onShow is posted once, when the view is first attached to a
     * window.
     */
    public static FrameLayout placeholder(Context context, int colour, String label, final Runnable onShow,
                                          View.OnClickListener onClick, String closeText, View.OnClickListener onClose) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(colour);
        view.setMinimumHeight(dp(context, 60));
        view.setMinimumWidth(dp(context, 60));
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(onClick);
        view.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (closeText != null) {
            TextView close = new TextView(context);
            close.setText(closeText);
            close.setContentDescription(closeText.toLowerCase());
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(Color.DKGRAY);
            close.setPadding(dp(context, 6), dp(context, 2), dp(context, 6), dp(context, 2));
            close.setOnClickListener(onClose);
            view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        }
        if (onShow != null) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    MAIN.post(onShow);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    /** Takes a view out of its parent, if it has one. */
    public static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * A full-screen placeholder put on an activity: onShow runs once it is attached, then the ad
     * ends by itself after SHOW_MILLIS (onEnd(true)) or earlier when its close control ("X",
     * content description "x") is pressed (onEnd(false)); it is taken off the screen before onEnd.
     * A click on the rest reports onClick and leaves it open.
     */
    public abstract static class FullScreen {
        private View overlay;
        private boolean ended;
        private final Runnable timeUp = new Runnable() {
            @Override
            public void run() {
                end(true);
            }
        };

        protected abstract void onShow();

        protected abstract void onClick();

        protected abstract void onEnd(boolean completed);

        public void show(Activity activity, int colour, String label) {
            overlay = placeholder(activity, colour, label, new Runnable() {
                @Override
                public void run() {
                    onShow();
                    MAIN.postDelayed(timeUp, SHOW_MILLIS);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ended) FullScreen.this.onClick();
                }
            }, "X", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    end(false);
                }
            });
            activity.addContentView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        private void end(boolean completed) {
            if (ended) return;
            ended = true;
            MAIN.removeCallbacks(timeUp);
            detach(overlay);
            onEnd(completed);
        }
    }

    public static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
