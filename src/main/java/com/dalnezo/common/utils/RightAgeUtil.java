package com.dalnezo.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;

public final class RightAgeUtil {
    /**
     * One holder is shared by all callers. The activity, text and position from the first show()
     * stay in use until show() is called from another activity, which builds a new holder.
     */
    private static DrawableViewHolder viewHolder;

    public static void hide() {
        if (viewHolder != null) {
            viewHolder.postHideView();
        }
    }

    public static void show(Activity activity, String desc, int rawAge, int x, int y) {
        // Later calls from the same activity skip building and reuse the existing icon, so their
        // desc, age and position are ignored.
        if (viewHolder == null || viewHolder.activity != activity) {
            int age = getRightAge(rawAge);
            viewHolder = new DrawableViewHolder(activity, new Point(x, y));
            {//age icon
                viewHolder.buildIcon(age);
                viewHolder.setOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(activity)
                                .setTitle("适龄提示说明")
                                .setMessage("1.本游戏适用于年满" + age + "周岁及以上的用户，建议未成年人在家长监护下使用本游戏产品。\n"
                                        + "2.本游戏中有用户实名认证系统，认证为未成年人的用户将接受以下管理：" +
                                        "未成年人仅可在周五、周六、周日和法定节假日每日20时至21时使用，其他时间不以任何形式向未成年人提供游戏服务。\n"
                                        + desc)
                                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create().show();
                    }
                });

            }
        }
        // new Handler() binds to the calling thread's looper, so show() must be called on a looper
        // thread such as main. Every call adds the same view after 2000 ms, so call hide() before
        // calling show() again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewHolder.postShowView();
            }
        }, 2000);
    }

    public static void show(Activity activity, int rawAge, int x, int y) {
        show(activity, "3.本游戏益智闯关为题材，让玩家能够在游戏中放松解压、锻炼逻辑思维能力。", rawAge, x, y);
    }

    /**
     * Below 8 maps to 12, 8 to 11 maps to 8, 12 to 15 maps to 12, and 16 or more maps to 16. For
     * example, 5→12, 10→8, 14→12 and 20→16.
     */
    public static int getRightAge(int rawAge) {
        int age = 8;
        if (rawAge < 8) {
            age = 12;
        }
        if (rawAge >= 12) {
            age = 12;
        }
        if (rawAge >= 16) {
            age = 16;
        }
        return age;
    }
}
