/*
 * An ImageView that reports each touch-down to a registered listener before normal ImageView touch
 * handling runs, once setClickRange(true) has been called and a listener is set.
 */
package com.dalnezo.component.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dalnezo.common.utils.LogUtil;

@SuppressLint("AppCompatCustomView")
public class ClsImageView extends ImageView {

    private boolean clickRange;
    private OnRangeClickListener rangeClickListener;
    public ClsImageView(Context context){
        super(context);

    }

    public ClsImageView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public ClsImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event){

        // Only ACTION_DOWN triggers the callback, so it fires at the start of a touch, not when
        // the finger lifts.
        if(event.getAction() == MotionEvent.ACTION_DOWN){

            event.getX();
            event.getY();

            LogUtil.i("C7SDK@ClickImageView", "isClick=" + clickRange);

            // The flag defaults to false, so nothing is reported until setClickRange(true) has
            // been called.
            if ( clickRange && rangeClickListener != null) {
                rangeClickListener.onClickImage(this);
            }
        }

        //注意：必须要调用super的onTouchEvent()函数
        return  super.onTouchEvent(event);
    }

    public void setClickRange(boolean clickRange) {
        this.clickRange = clickRange;

    }

    public void setClickRange(int x_0, int y_0, int x1, int y1) {
    }

    public void setOnRangeClickListener(OnRangeClickListener listener) {
        this.rangeClickListener = listener;
    }

}
