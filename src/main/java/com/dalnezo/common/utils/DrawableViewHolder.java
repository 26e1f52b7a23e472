/*
 * Places a single image icon in the activity's window through WindowManager, above its normal
 * content. The constructors resolve the window position into the shared layoutParams. buildIcon
 * then creates the image view, sizes it and routes its clicks to the listener given to setOnClick.
 * postShowView and postHideView add or remove that view on the UI thread, so buildIcon must run
 * before either of them, because iconView stays null until then.
 */
package com.dalnezo.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalnezo.sdk.channel.vivo.unionads.R;

public class DrawableViewHolder implements View.OnTouchListener {
    Activity activity;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;

    ImageView iconView;
    View.OnClickListener clickListener;
    /**
     * Icon size in dp, converted to pixels with the screen density whenever the window position or
     * size is computed.
     */
    int widthDp = 40, heightDp = 40;
    public boolean canDraw = true;
    /**
     * Raw window coordinates in pixels; -100 on either axis selects the default described in the
     * constructor.
     */
    int posX = -100, posY = -100;

    public DrawableViewHolder(Activity activity) {
        this(activity,new Point(-100,-100));
    }

    public DrawableViewHolder(Activity activity, Point point) {
        this(activity, "feed_back.png", 40, point);
    }

    public DrawableViewHolder(Activity activity, String iconName, int size, Point point) {
        this(activity, iconName, size, size, point);
    }

    public DrawableViewHolder(Activity activity, String iconName, int width, int height, Point point) {
        this(activity, iconName, width, height, point, true);
    }

    @SuppressLint("WrongConstant")
    public DrawableViewHolder(Activity activity, String iconName, int width, int height, Point point, boolean isDraw) {
        canDraw = isDraw;
        widthDp = width;
        heightDp = height;
        posX = point.x;
        posY = point.y;
        this.activity = activity;
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION,
                LayoutUtil.windowManagerFlags);
        // -100 means "use the default position": one icon height from the top, flush with the right edge
        if(posY==-100){
            layoutParams.y = LayoutUtil.dip2px(this.activity, this.heightDp);
        }else {
            layoutParams.y=posY;
        }
        if(posX==-100){
            layoutParams.x =LayoutUtil.getScreenWidth(this.activity) - LayoutUtil.dip2px(this.activity, this.widthDp);
        }else{
            layoutParams.x=posX;
        }
    }

    public void setOnClick(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Picks the image from age: exactly 8 and exactly 12 select their own drawables, and any other
     * value, such as 16 or 0, falls to the third. A failed resource lookup is logged and leaves
     * the view without an image, but sizing and click wiring still happen.
     */
    public void buildIcon(int age) {
        iconView = new ImageView(activity);
        try {
            if (age == 8) {
                iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ym_age_m8)
                );
            } else if (age == 12) {
                iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ym_age_m12)
                );
            } else {
                iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ym_age_m16)
                );
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Top-left gravity makes x and y offsets from the window's top-left corner, matching the
        // coordinates set in the constructor.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = LayoutUtil.dip2px(activity, widthDp);
        layoutParams.height = LayoutUtil.dip2px(activity, heightDp);
        layoutParams.format = PixelFormat.TRANSLUCENT;
        iconView.setBackgroundColor(Color.TRANSPARENT);
        iconView.setLayoutParams(layoutParams);

        // The listener field is read at click time, so setOnClick may be called after buildIcon,
        // but it must be set before the first click.
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
            }
        });
    }

    /**
     * Posts to the UI thread so it can be called from any thread; buildIcon must have run first.
     */
    public void postShowView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                windowManager.addView(iconView, layoutParams);
            }
        });
    }

    /**
     * Removes the view synchronously once on the UI thread, and expects a view that postShowView
     * has added.
     */
    public void postHideView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                windowManager.removeViewImmediate(iconView);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
