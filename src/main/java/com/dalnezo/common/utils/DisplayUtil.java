/*
 * Screen size and dp helpers, most of which pass straight to UiHelper, plus the layout that places
 * a unified banner.
 */
package com.dalnezo.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DisplayUtil {

    public static int getScreenWidth(Context context) {
        return UiHelper.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return UiHelper.getScreenHeight(context);
    }

    public static float dp2px(Context context, int dp) {
        return UiHelper.dp2px(context, dp);
    }

    public static int px2dip(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest dp: at density 3, 100px gives 100/3 + 0.5 = 33.8, which truncates
        // to 33.
        return (int) (px / density + 0.5f);
    }

    /**
     * Banner at the bottom centre: full width in portrait; in landscape 360dp wide (no wider
     * than the screen). Height wraps the ad.
     */
    public static FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Context context) {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (UiHelper.isLandscape(context)) {
            // min keeps the banner within narrow landscape screens; for example 360dp at density 2
            // is 720px, cut to the screen width if that is smaller.
            width = Math.min(UiHelper.dip2px(context, 360), getScreenWidth(context));
        }
        return new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }
}
