/*
 * A popup that holds a vertical column of icon-and-caption items, shown by MoveView below the
 * floating button. getInstance shares one instance, and the dismiss listener set in the
 * constructor clears it so that the next call builds a fresh one. Callers must call init before
 * setMenuView, because the stored colour is parsed for every caption. They must also call
 * setOnPopupClickListener before setMenuView, because each item captures the listener that is
 * current when the items are built.
 */
package com.dalnezo.common.utils.popwin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MenuViewPopupWindow  extends PopupWindow {
    private static MenuViewPopupWindow instance;
    private Context context;
    private String color;
    public MenuViewPopupWindow(Context context) {
        this.context = context;

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable means a touch outside the popup dismisses it.
        setFocusable(true);                         //为Popwindow获取焦点
        setTouchable(true);                         //设置可触摸，否则无法点击
        setOutsideTouchable(true);
        // A PopupWindow keeps only one dismiss listener, so a caller that sets its own listener
        // replaces this reset of the shared instance.
        setOnDismissListener(new  PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                instance = null;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // With clipping off, the window may be placed partly beyond the screen bounds.
            setClippingEnabled(false);
        }

    }



    // 单例模式
    public static MenuViewPopupWindow getInstance(Context context) {
        // Only the first caller's context is kept, and it stays for as long as this instance
        // lives; contexts passed in later calls are ignored.
        if (instance == null) {
            synchronized (MenuViewPopupWindow.class) {
                if (instance == null) {
                    instance = new MenuViewPopupWindow(context);
                }
            }
        }
        return instance;
    }
    //设置菜单文字颜色
    public void init(String color){
        // A null colour or one Color.parseColor cannot read makes the next setMenuView throw.
        this.color=color;
    }
    /**
     * 给 Window 设置Contentview，菜单项固定为用户协议、隐私政策、客服邮箱
     * @param menuTitles    菜单标题（未使用）
     * @param iconIds       菜单图片（未使用）
     * @return 当前实例
     */
    public MenuViewPopupWindow setMenuView(List<String> menuTitles, List<Integer> iconIds) {
        // The items are always these three, in this order, so positions 0, 1 and 2 in click
        // callbacks mean agreement, privacy and support email. A missing drawable gives id 0.
        ArrayList<String> titles=new ArrayList<>();
        ArrayList<Integer> resIds=new ArrayList<>();
        titles.add("用户协议");
        resIds.add(FloatUtils.getId(context,"ym_user_agreement","drawable"));
        titles.add("隐私政策");
        resIds.add(FloatUtils.getId(context,"ym_privacy_info","drawable"));
        titles.add("客服邮箱");
        resIds.add(FloatUtils.getId(context,"ym_popup_feceback","drawable"));
        // The content view is rebuilt on every call, so each showing gets new item views bound to
        // the current listener and colour.
        buildMenuView(titles, resIds,this.color);
        return this;
    }

    private OnPopupClickListener clickListener;

    /**
     * 设置菜单项点击回调
     * @param clickListener 点击回调
     * @return 当前实例
     */
    public MenuViewPopupWindow setOnPopupClickListener(OnPopupClickListener clickListener) {
        // The new listener takes effect only for items built after this call.
        this.clickListener = clickListener;
        return this;
    }

    public interface OnPopupClickListener {
        void onPopupClick(int position, String title);
    }

    /**
     * 动态创建菜单view
     * @param menuTitles    菜单标题
     * @param iconIds       菜单图片
     */
    private void buildMenuView(List<String> menuTitles,  List<Integer> iconIds,String color) {
        // With no titles, the method returns before setContentView, so any earlier content view
        // stays in place.
        if (menuTitles == null || menuTitles.size() == 0) {
            return;
        }
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);//居中显示

        for (int i = 0; i < menuTitles.size(); i++) {
            LinearLayout itemLayout = new LinearLayout(context);
            itemLayout.setGravity(Gravity.CENTER);//居中显示
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            // 创建一个imageView，用户存放该条目的图片
            ImageView icon = new ImageView(context);
            // iconIds must have at least as many entries as menuTitles, since both are read at
            // index i.
            icon.setBackgroundResource(iconIds.get(i));        // 为imageview设置背景
            itemLayout.addView(icon);

            // addView on a LinearLayout gives the child default LinearLayout.LayoutParams, so the
            // cast holds and the result is not null.
            LinearLayout.LayoutParams iconParams = (android.widget.LinearLayout.LayoutParams) icon.getLayoutParams();
            iconParams.width = FloatUtils.dip2px(context, 40);
            iconParams.height = FloatUtils.dip2px(context, 40);
            iconParams.topMargin = FloatUtils.dip2px(context, 5);
            iconParams.bottomMargin = FloatUtils.dip2px(context, 5);
            icon.setLayoutParams(iconParams);

            // 文本标题
            TextView title = new TextView(context);
            title.setText(menuTitles.get(i));
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextSize(10);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(Color.parseColor(color));
            itemLayout.addView(title);

            // Each item's listener receives its index, the full title list and the listener
            // current at build time.
            itemLayout.setOnClickListener(new OnClickFloatListener(context, i, menuTitles, clickListener));
            // 条目宽 50dp，高度自适应

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FloatUtils.dip2px(context, 50), ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.addView(itemLayout, params);
        }

        // 根布局铺满
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // 把linearlayout给popupwindow设置内容view
        setContentView(linearLayout);

    }

}
