/*
 * Puts a draggable floating menu button over an activity 8 seconds after it is requested. addFloat
 * turns the colour name into a hex string, then posts a runnable on the shared handler. That
 * runnable lays a full-screen LinearLayout over the content and places a 45 dp MoveView in it at
 * the given top margin. Menu item clicks are passed on to the caller's PopupClickListener as
 * positions. The getId and dip2px helpers are also used by MenuViewPopupWindow.
 */
package com.dalnezo.common.utils.popwin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.UiHelper;

public class FloatUtils {
    public interface FontColor{
        String WHITE="white";
        String BLACK="black";
    }
    /**
     * The colour of the latest addFloat call; each call hands its own colour to its delayed runnable.
     */
    private static String menuTextColor= FontColor.WHITE;
    public static int getId(Context context, String resourceName, String type) {
        // Returns 0 when no resource of that name and type exists in the app's package.
        return context.getResources().getIdentifier(resourceName, type, context.getPackageName());
    }

    //dp转像素
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 45 dp at density
        // 2.75 gives 123.75 + 0.5 = 124.25, which becomes 124 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * A Handler built without a Looper binds to the thread that first loads this class. The posted
     * runnable creates views, so this class must first be used on the main thread.
     */
    static Handler handler=new Handler();
    public static void addFloat(final Activity activity, float topMargin, PopupClickListener listener){
        // Same as the full overload, with white menu text.
        addFloat(activity,topMargin,FontColor.WHITE,listener);
    }
    public static void addFloat(final Activity activity,PopupClickListener listener){
        // Defaults to a top margin of 100 dp and white menu text.
        addFloat(activity,100,FontColor.WHITE,listener);
    }
    //延迟 8 秒添加悬浮按钮
    public static void addFloat(final Activity activity, final float topMargin, String fontColor, final PopupClickListener listener){
        // fontColor must not be null. Any value other than "white" or "black" is passed through
        // unchanged and later goes to Color.parseColor, so it must be a colour string that method
        // accepts.
        if(fontColor.equals(FontColor.WHITE)){
            menuTextColor="#ffffff";
        }else if(fontColor.equals(FontColor.BLACK)){
            menuTextColor="#000000";
        }else{
            menuTextColor=fontColor;
        }
       // A final local is captured so that each delayed runnable uses its own call's colour, even
       // if another call rewrites the static field within the 8 seconds.
       final String color = menuTextColor;
       handler.postDelayed(new Runnable() {
           @Override
           public void run() {
               LinearLayout linearLayout=new LinearLayout(activity);
               linearLayout.setBackgroundResource(UiHelper.getId(activity,"color","slide_color"));
               // The overlay covers the whole content area and serves as the parent that MoveView
               // measures and clamps against.
               activity.addContentView(linearLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
               MoveView moveView=new MoveView(activity,color);
               int id=UiHelper.getId(activity,"drawable","ym_float_icon");
               moveView.setBackgroundResource(id);
               moveView.setClickable(true);

               moveView.setOnPopupClickListener(new MenuViewPopupWindow.OnPopupClickListener() {
                   @Override
                   public void onPopupClick(int position, String title) {
                       LogUtil.i("","addFloat r2="+position);
                       // Only the position reaches the caller; the title is dropped. listener must
                       // be non-null by the time a menu item is tapped.
                       listener.click(position);
                   }
               });
               linearLayout.addView(moveView);

               // The button's size and margin are applied after it is added, and setLayoutParams
               // triggers a new layout with them. For example, topMargin 100 at density 3 gives
               // 300 px.
               LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(dip2px(activity,45), dip2px(activity,45));
               linearParams.topMargin=dip2px(activity,topMargin);
               moveView.setLayoutParams(linearParams);
           }
       },8000);
    }

}
