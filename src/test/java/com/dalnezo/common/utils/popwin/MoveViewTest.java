/*
 * Checks that dragging MoveView upward past its parent's top edge clamps its Y at 0 rather than
 * letting it go negative.
 */
package com.dalnezo.common.utils.popwin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoveViewTest {

    /**
     * Sends the event straight to onTouchEvent, skipping dispatch, with both down time and event
     * time set to now.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void dragPastTheTopStopsAtTheTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        MoveView button = new MoveView(activity, "#FF8800");
        parent.addView(button, new FrameLayout.LayoutParams(100, 100));
        // Measuring and laying out the 400 by 800 parent gives the button real bounds for the drag
        // logic to clamp against.
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 800);
        button.setY(10);
        touch(button, MotionEvent.ACTION_DOWN, 150, 60);
        // Starting at Y 10, a 40-pixel upward move would end at -30; the assertion expects 0.
        touch(button, MotionEvent.ACTION_MOVE, 150, 20);
        assertEquals(0f, button.getY(), 0f);
    }
}
