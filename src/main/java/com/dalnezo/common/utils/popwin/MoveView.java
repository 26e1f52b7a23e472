/*
 * A floating button that follows the finger, snaps to the nearer side when released, and after a
 * pause dims and slides partly out of view. A tap while it rests at an edge opens
 * MenuViewPopupWindow. Touch handling moves the view with setX and setY, clamped inside the
 * parent. On release it either animates to the nearer side or, if already at an edge and not
 * dragged, shows the menu. One handler runs showRunnable once, 5 seconds after construction, and
 * fadeRunnable 3 seconds after each snap or menu dismissal. The faded, onRightEdge and offset
 * fields are shared between the touch code and animateHide to pick the slide direction and the
 * undo step.
 */
package com.dalnezo.common.utils.popwin;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.util.List;

public class MoveView extends FrameLayout {

    /**
     * Raw screen coordinates from the previous event; each move adds the difference to the view's
     * position.
     */
    private int lastRawX;
    private int lastRawY;
    private boolean dragging;
    private ViewGroup parentView;
    private int parentHeight;
    private int parentWidth;
   /**
    * Bound to the Looper of the thread that constructs the view, which is where both runnables
    * run.
    */
   Handler handler=new Handler();
    private boolean faded=false;
    private boolean menuShown=false;
    /**
     * fingerUp is true once the finger is up, and only then may the fade run. onRightEdge is true
     * when the button rests on the right edge.
     */
    public boolean fingerUp=false;
    public boolean onRightEdge=false;
    private Context context;
    /**
     * Fraction of parent width the button slides out when hidden. animateHide resets it from the
     * orientation.
     */
    float offset=0.06f;
   Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            if(fingerUp){
                animateHide(true);//执行隐藏
            }
        }
    };
    Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // The first auto-hide, 5 s after construction, goes toward the left side, where the
            // button starts; a touch before then cancels it.
            onRightEdge=false;
            fingerUp=true;
            animateHide(true);//执行隐藏
        }
    };
    private void resetFadeTimer() {
        handler.removeCallbacks(fadeRunnable);
        handler.postDelayed(fadeRunnable, 3000);
    }

    public MoveView(Context context,String color) {
        super(context);
        this.context=context;
        handler.postDelayed(showRunnable,5000);
        // The colour goes into the shared popup instance, so the button constructed most recently
        // sets it for every button.
        MenuViewPopupWindow.getInstance(this.context).init(color);
    }

    private MenuViewPopupWindow.OnPopupClickListener popupClickListener;
    public void setOnPopupClickListener(MenuViewPopupWindow.OnPopupClickListener popupClickListener){
        this.popupClickListener=popupClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are screen-absolute, so they do not shift when setX and setY move the
        // view under the finger.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:{
                fingerUp=false;
                // Any touch cancels the first auto-hide, and a faded button slides back in at full
                // opacity.
                handler.removeCallbacks(showRunnable);
                if(faded){
                    animateHide(false);
                }
                setPressed(true);
                dragging = false;
                // Stops the parent from intercepting the rest of this gesture, so move events keep
                // arriving here.
                getParent().requestDisallowInterceptTouchEvent(true);//不要拦截任何事件
                lastRawX=rawX;
                lastRawY=rawY;
                if (getParent() != null) {
                    parentView = ((ViewGroup) getParent());
                    // Parent size is read again on every touch-down, so resizes since the last
                    // gesture are picked up.
                    parentHeight = parentView.getHeight();
                    parentWidth = parentView.getWidth();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                fingerUp=false;
                // While the parent reports no size, before layout for instance, moves are ignored
                // and dragging stays false.
                if (parentHeight <= 0.2 || parentWidth <= 0.2) {
                    dragging = false;
                    break;
                }
                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;

                // For example, dx = 3 and dy = 4 give a distance of 5. A zero distance leaves
                // dragging unchanged.
                int distance = (int) Math.sqrt(dx * dx + dy * dy);
                if (distance == 0) {
                    break;
                }
                dragging = true;

                float x = getX() + dx;
                float y = getY() + dy;

                //检测是否到达边缘 左上右下
                x = x < 0 ? 0 : x > parentWidth - getWidth() ? parentWidth - getWidth() : x;
                if(y<0){
                    y=0;
                }else if (y + getHeight() > parentHeight) {
                    y = parentHeight - getHeight();

                }
                setX(x);
                setY(y);

                lastRawX = rawX;
                lastRawY = rawY;
                Log.i("play_game_close","isDrag="+dragging+"getX="+getX()+";getY="+getY()+";parentWidth="+parentWidth);
                break;
            }
            case MotionEvent.ACTION_UP:{
                fingerUp=true;
                // A gesture that dragged, or that ended away from the edges, snaps to a side. Only
                // a tap on a button already resting at an edge opens the menu.
                if (!isAtEdge()) {
                    setPressed(false);
                    moveToEdge(rawX);
                } else {
                    // menuShown stops a second tap from reopening the popup while it is still
                    // showing.
                    if (!menuShown) {
                        menuShown = true;
                        // 弹出popwindow  在自定义控件外面
                        handler.removeCallbacks(showRunnable);
                        handler.removeCallbacks(fadeRunnable);
                        // The listener is set before setMenuView so the freshly built items
                        // capture it.
                        MenuViewPopupWindow.getInstance(context)
                                .setOnPopupClickListener(popupClickListener)
                                .setMenuView(menuTitles, iconIds)
                                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        menuShown = false;
                                        resetFadeTimer();
                                    }
                                });
                        // Anchors the popup below the button, offset 10 px downward.
                        MenuViewPopupWindow.getInstance(context).showAsDropDown(this, 0, 10);
                    }
                }
                break;
            }
            default:
                break;
        }
        // At an edge, the FrameLayout's default handling sees the event, including pressed state
        // and clicks. Elsewhere, the event is consumed here.
        if (isAtEdge()) {
            return super.onTouchEvent(event);
        } else {
            return true;
        }
    }
    public void animateHide(boolean hide){


        // Hiding slides out 3% of parent width in landscape and 6% in portrait.
        int orientation = context.getResources().getConfiguration().orientation;
        if(orientation==Configuration.ORIENTATION_LANDSCAPE){
            offset=0.03f;
        }else{
            offset=0.06f;
        }

        //hide=true 自动隐藏到墙角
        if(hide){
            // faded records the hidden state so the next touch-down knows it must restore the
            // button.
            faded=true;
            setAlpha(0.5f);
        }else{
            faded=false;
            setAlpha(1.0f);
        }

        // fromX is the start and toX the end, as a fraction of parent width, with negative meaning
        // left. Hiding runs from 0 to ±offset, and restoring runs from ±offset back to 0. For a
        // 1080 px portrait parent, hiding on the right shifts 0.06 × 1080 = 64.8 px.
        float fromX=0;
        float toX=0;
        if(onRightEdge==false)
        {
            //布尔值为假时，为左侧
            if(hide==false){
                //进行恢复
                fromX=-offset;
            }
        }else{
            //布尔值为真时。为右侧 浮标隐藏x轴=offset
            if(hide==false){
                //执行恢复
                fromX=offset;
            }
        }
        if(onRightEdge==false){
            //布尔值为假时，为左侧
            if(hide==true){
                //执行隐藏
                toX=-offset;
            }
        }else{
            //布尔值为真时。为右侧
            if(hide==true){
                //隐藏
                toX=offset;
            }
        }
        // Both Y values are 0, so the slide is horizontal only. As a view animation it moves the
        // drawing, not the touch area or getX.
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,fromX,Animation.RELATIVE_TO_PARENT,toX,Animation.RELATIVE_TO_PARENT,0,Animation.RELATIVE_TO_PARENT,0);
        slide.setDuration(500);
        AnimationSet animationSet = new AnimationSet(true);
        // Only a hide keeps its end offset after finishing; a restore ends at 0 anyway.
        animationSet.setFillAfter(hide);
        animationSet.addAnimation(slide);
        this.startAnimation(animationSet);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    List<String> menuTitles;
    List<Integer> iconIds;

    public void setList(List<String> menuTitles, List<Integer> iconIds) {

        this.iconIds=iconIds;
        this.menuTitles=menuTitles;

    }

    // 判断控件是否到达边界
    private boolean isAtEdge() {
        // A gesture that dragged never counts as being at an edge, even if it ended on one.
        if (dragging) return false;

        float x = getX();
        // Only the exact positions 0 and parentWidth minus the view width count as an edge.
        if (x == 0 || x == parentWidth - getWidth()) {
            return true;
        }
        return false;
    }

    // 滑动到边界
    private void moveToEdge(int rawX) { //里面的参数为触摸事件的rawx

        // For example, with parentWidth 1080, a release at rawX 600 is at least 540 and so snaps
        // right.
        int halfParentWidth = parentWidth / 2;
        if (rawX >= halfParentWidth) {
            // 移动到最右
            animate().setInterpolator(new DecelerateInterpolator())
                    .setDuration(500)
                    .xBy(parentWidth - getWidth() - getX()) // 向右运动的距离
                    .start();
            // onRightEdge must match the snapped side so that animateHide slides outward, and
            // resetting the timer starts the 3-second countdown to the fade.
            onRightEdge=true;
            resetFadeTimer();
        } else {
            // 移动到最左
            ObjectAnimator translationX = ObjectAnimator.ofFloat(this, "x", getX(), 0);
            translationX.setInterpolator(new DecelerateInterpolator());
            translationX.setDuration(500);
            translationX.start();
            onRightEdge=false;
            resetFadeTimer();
        }

    }
}
