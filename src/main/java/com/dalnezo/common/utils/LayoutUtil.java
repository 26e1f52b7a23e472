/*
 * Static helpers for the SDK's views: they look up resources by name, decode images from assets,
 * convert between dp and pixels, read screen size and orientation, and build image views with
 * layout params that suit their parent. createLoadingScreen combines these. It inflates a layout
 * by name, fills it with an asset bitmap and returns a LoadingViewHolder, which attaches the
 * layout to the activity's decor view and detaches it again. windowManagerFlags is shared with
 * DrawableViewHolder for views added straight to a window.
 */
package com.dalnezo.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;

public class LayoutUtil {


    /**
     * 获取样式资源ID
     * @param context 上下文
     * @param name 资源名
     * @return 样式资源ID
     */
    public static int getStyleResourceId(Context context, String name) {
        // getIdentifier returns 0 when no resource with that name and type exists in the app
        // package, and the same holds for the three lookups below.
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    /**
     * 获取控件ID资源
     * @param context 上下文
     * @param name 资源名
     * @return ID资源
     */
    public static int getIdResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * 获取布局资源ID
     * @param context 上下文
     * @param name 资源名
     * @return 布局资源ID
     */
    public static int getLayoutResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    /**
     * 获取字符串资源ID
     * @param context 上下文
     * @param name 资源名
     * @return 字符串资源ID
     */
    public static int getStringResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /**
     * 获取BitmapDrawable
     * @param context 上下文
     * @param path 图片路径
     * @return BitmapDrawable
     */
    public static BitmapDrawable getBitMapDrawableFromAssets(Activity context, String path) {
        // Null when the asset can't be opened or decoded, so callers must check before use.
        BitmapDrawable drawable = null;
        Bitmap image = LayoutUtil.getBitMapFromAssets(context, path);
        if (image != null) {
            drawable = new BitmapDrawable(image);
        }
        return drawable;
    }

    /**
     * 从assets获取图片
     * @param context 上下文
     * @param path 图片路径
     * @return 图片
     */
    public static Bitmap getBitMapFromAssets(Activity context, String path) {
        // try-with-resources closes the stream on both paths. decodeStream returns null for data
        // it can't decode, so a missing image and an unreadable one both give null.
        try (InputStream iStr = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(iStr);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 实例化ImageView
     * @param context 上下文
     * @param image Drawable
     * @param width 宽
     * @param height 高
     * @param gravity 位置
     * @param margins 边距
     * @param parent 父节点
     * @return 图片视图
     */
    public static ImageView getImageView(Context context, Drawable image, int width, int height, int gravity, int[] margins, Object parent) {

        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(image);

        // Only positive sizes are treated as dp and converted, so MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) pass through unchanged. Because of the cast, the context must be an
        // Activity whenever a size is positive.
        if (width > 0) {
            width = dip2px((Activity) context, width);
        }
        if (height > 0) {
            height = dip2px((Activity) context, height);
        }
        // A null parent yields FrameLayout params, and any other parent yields LinearLayout params
        // whatever its actual type. A gravity of 888 leaves the params' default gravity in place.
        if (parent == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    width,
                    height);

            if (gravity != 888) {
                layoutParams.gravity = gravity;
            }

            // margins needs at least four entries, read as left, top, right and bottom, and they
            // are applied as raw pixels without dp conversion.
            layoutParams.setMargins(margins[0], margins[1], margins[2],
                    margins[3]);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    width,
                    height);

            if (gravity != 888) {
                layoutParams.gravity = gravity;
            }

            layoutParams.setMargins(margins[0], margins[1], margins[2],
                    margins[3]);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setLayoutParams(layoutParams);
        }
        return imageView;
    }

    /**
     *  根据assets路径 获取
     * @param context 上下文
     * @param path 图片路径
     * @param width 宽
     * @param height 高
     * @param gravity 位置
     * @param margins 边距
     * @param parent 父节点
     * @return 图片视图
     */
    public static ImageView getImageView(Context context, String path, int width, int height, int gravity, int[] margins, Object parent) {

        ImageView imageView = new ImageView(context);
        // If the asset can't be opened, the view is still returned, just without an image.
        try (InputStream iStr = context.getAssets().open(path)) {
            Bitmap image = BitmapFactory.decodeStream(iStr);
            imageView.setImageBitmap(image);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Unlike the Drawable overload, width and height here are used as pixels without
        // conversion, and the parent's actual class decides which params it gets.
        if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    width,
                    height);

            if (gravity != 888) {
                layoutParams.gravity = gravity;
            }

            layoutParams.setMargins(margins[0], margins[1], margins[2],
                    margins[3]);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setLayoutParams(layoutParams);
        } else if (parent instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    width,
                    height);

            if (gravity != 888) {
                layoutParams.gravity = gravity;
            }

            layoutParams.setMargins(margins[0], margins[1], margins[2],
                    margins[3]);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setLayoutParams(layoutParams);
        } else {
            // Any other parent, null included, gets application-type window params for a view
            // added through WindowManager; margins are ignored on this path.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    windowManagerFlags);

            if (gravity != 888) {
                layoutParams.gravity = gravity;
            }
            layoutParams.width = width;
            layoutParams.height = height;


            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setLayoutParams(layoutParams);
        }
        return imageView;
    }

    /**
     *  悬浮视图使用的窗口标志
     */
    public static int windowManagerFlags = 67174696;


    /**
     * dp转px
     * @param context 上下文
     * @param dpValue dp
     * @return px
     */
    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating. Example: 40 dp at density
        // 2.75 gives 110 + 0.5 = 110.5, truncated to 110.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     *  获取屏幕宽
     * @param mContext 上下文
     * @return 屏幕宽
     */
    public static int getScreenWidth(Context mContext){
        // Reads the current display metrics, so the value follows the orientation and is the long
        // side in landscape.
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }


    /**获取屏幕的Decor View*/
    public static ViewGroup getDecorView(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    /**是否是横屏*/
    public static boolean isLandscape(Activity activity) {
        // A square display reports false, because width must be strictly greater than height.
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x > size.y;
    }

    /**获取广告宽*/
    public static int getBannerWidth(Activity activity) {
        // Returns the shorter side in pixels, so the value is the same in both orientations.
        // Example: a 2340 by 1080 display gives 1080 either way.
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x > size.y ? size.y : size.x;
    }

    /**抽取加载图代码*/
    public static LoadingViewHolder createLoadingScreen(Activity activity, String loadingResName, boolean hideProgress) {
        LoadingViewHolder holder = new LoadingViewHolder(activity);
        // The layout is inflated against the decor view so its root layout params resolve, but
        // attach is false, so nothing is added until show() is called. The layout must contain
        // both named ids, because progressBar is used without a null check.
        holder.root = (ViewGroup) LayoutInflater.from(activity)
                .inflate(LayoutUtil.getLayoutResourceId(activity, "christmas_loading_screen"),
                        LayoutUtil.getDecorView(activity), false);

        holder.bg =
                holder.root.findViewById(LayoutUtil.getIdResourceId(activity, "christmas_loading_screen_bg"));
        holder.progressBar = holder.root
                .findViewById(LayoutUtil.getIdResourceId(activity, "christmas_loading_screen_progress"));
        // This only makes the bar visible; when hideProgress is true the bar keeps the visibility
        // the layout gives it.
        if (!hideProgress) {
            holder.progressBar.setVisibility(View.VISIBLE);
        }
        Bitmap bitMap = getBitMapFromAssets(activity, loadingResName);
        // A missing or undecodable asset leaves the layout's own background image in place.
        if (bitMap != null) {
            holder.bg.setImageBitmap(bitMap);
        }
        return holder;
    }

    /**
     * Holds the inflated loading screen. Its creator fills root, bg and progressBar before show,
     * hide or progress may be used.
     */
    public static class LoadingViewHolder {
        public ViewGroup root;
        public ImageView bg;
        public ProgressBar progressBar;
        private Activity activity;

        public LoadingViewHolder(Activity activity) {
            this.activity = activity;
        }

        public void progress(int progress) {
            // The value goes straight to the bar, so its range is set by the bar's max from the
            // layout.
            progressBar.setProgress(progress);
        }

        public void show() {
            // show and hide should alternate, because a root that already has a parent can't be
            // added again.
            getDecorView(activity).addView(root);
        }

        public void hide() {
            getDecorView(activity).removeView(root);
        }
    }

    public static int px2dip(Activity activity, int pxValue) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding. Example: 1080 px at density 3 gives 360 + 0.5
        // = 360.5, truncated to 360 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**获取屏幕宽(dp)*/
    public static int getDisplayDips(Activity activity) {
        return px2dip(activity,activity.getResources().getDisplayMetrics().widthPixels);
    }

    /** 获取广告宽,横屏时为屏幕的高度 */
    public static int getDisplayBannerWidth(Activity activity) {
        // Applies the same shorter-side rule as getBannerWidth, but reads display metrics and
        // returns dp. Example: 1920 by 1080 px at density 3 gives 1080 / 3 = 360 dp.
        DisplayMetrics dm = activity.getResources()
                .getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        if(widthPixels>heightPixels) {
            return px2dip(activity,heightPixels);
        }
        return px2dip(activity,widthPixels);
    }
}
