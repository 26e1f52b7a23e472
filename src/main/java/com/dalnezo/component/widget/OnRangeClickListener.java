/*
 * Callback handed the image view that was touched while range clicking is on.
 */
package com.dalnezo.component.widget;

import android.view.View;

public interface OnRangeClickListener
{
    public void onClickImage(View view);
}
