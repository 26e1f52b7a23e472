/*
 * Checks that RightAgeUtil.show attaches its icon window to the activity it is given. This must
 * hold even after an earlier activity that called it was destroyed and a new one took its place,
 * as happens on a recreate.
 */
package com.dalnezo.common.utils;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RightAgeUtilTest {

    @Test
    public void iconShowsOnTheActivityThatAsksAfterARecreate() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        RightAgeUtil.show(first.get(), 10, 0, 0);
        // Two seconds of main-looper time are idled after each show, so any posted window work has
        // run before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        first.pause().stop().destroy();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        RightAgeUtil.show(second, 10, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The last entry in the global window list is the newest window, so its context must be
        // the second activity and not the destroyed first one.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        assertSame(second, windows.get(windows.size() - 1).getContext());
    }
}
