/*
 * One listener is made for each float-menu entry and holds that entry's position and the shared
 * title list. A click first dismisses the MenuViewPopupWindow instance for the context and only
 * then reports to the listener, if one was given.
 */
package com.dalnezo.common.utils.popwin;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Click on one entry of the float menu: closes the menu and hands the entry's position and title
 * to the menu's listener.
 */
public class OnClickFloatListener implements View.OnClickListener {
    private final Context context;
    private final int position;
    private final List<String> titles;
    private final MenuViewPopupWindow.OnPopupClickListener listener;

    public OnClickFloatListener(Context context, int position, List<String> titles,
                                MenuViewPopupWindow.OnPopupClickListener listener) {
        this.context = context;
        this.position = position;
        this.titles = titles;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        MenuViewPopupWindow.getInstance(context).dismiss();
        if (listener != null) {
            // position must be a valid index into titles. An out-of-range position throws from
            // List.get after the menu has already been dismissed.
            listener.onPopupClick(position, titles.get(position));
        }
    }
}
