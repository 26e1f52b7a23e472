/*
 * Converts dp sizes to pixels and looks up resource ids by name in the app's own package. Screen
 * sizes come from the default display through getDisplayMetrics, while dip2px reads the resource
 * density instead. getId underlies every typed id lookup.
 */
package com.dalnezo.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

public class UiHelper {

    public static final String TAG = "C7SDK@UiHelper";

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static float dp2px(Context context, int dp){
        // Unrounded, and 0 when getDisplayMetrics returns unfilled metrics.
        return dp * getDisplayMetrics(context).density;
    }


    public static int dpAdapt(Activity act, float actualSize, float standardSize) {
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float screenHeight = dm.heightPixels / dm.density;
        float screenWidth = dm.widthPixels / dm.density;
        float screenMinSize = screenWidth <= screenHeight ? screenWidth : screenHeight;
        float density = dm.density;
        // Scales actualSize by the screen's shorter side in dp over standardSize, then converts to
        // px. For example, 720x1280 px at density 2 is 360x640 dp, so 20 with standardSize 360
        // gives 20*360/360*2 + 0.5 = 40.5, cast to 40.
        return (int) (actualSize * screenMinSize / standardSize * density + 0.5f);
    }

    public static int getDimenId(Context context, String dimenId) {
        return getId(context, "dimen", dimenId);
    }

    @SuppressLint("WrongConstant")
    public static DisplayMetrics getDisplayMetrics(Context context){
        DisplayMetrics outMetrics = new DisplayMetrics();
        // A null context or missing WindowManager leaves the new metrics unfilled, so sizes and
        // density read as zero.
        if(context != null){
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            if(wm != null){
                wm.getDefaultDisplay().getMetrics(outMetrics);
            }
        }
        return outMetrics;
    }

    public static int getDrawableId(Context context, String imgId) {
        return getId(context, "drawable", imgId);
    }

    public static int getId(Context context, String type, String value) {
        // getIdentifier returns 0 when no resource of that type and name exists in the package.
        return context.getResources()
                .getIdentifier(value, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String layoutId) {
        return getId(context, "layout", layoutId);
    }

    public static int getScreenHeight(Context context){
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getScreenWidth(Context context){
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getStringId(Context context, String stringId){
        return getId(context, "string", stringId);
    }

    public static int getStyleId(Context context, String styleId){
        return getId(context, "style", styleId);
    }

    public static int getViewId(Context context, String viewId){
        return getId(context, "id", viewId);
    }

    public static boolean isLandscape(Context context) {
        // A null context counts as landscape. Any orientation other than ORIENTATION_LANDSCAPE,
        // including undefined, counts as portrait and is logged as such.
        if(context == null)return true;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i(TAG, "landscape");
            return true;
        } else {
            Log.i(TAG, "portrait");
            return false;
        }
    }

}
