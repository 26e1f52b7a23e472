/*
 * Dp to pixel conversion, passed entirely to UiHelper.dip2px.
 */
package com.dalnezo.common.utils;

import android.content.Context;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return UiHelper.dip2px(context, dp);
    }
}
