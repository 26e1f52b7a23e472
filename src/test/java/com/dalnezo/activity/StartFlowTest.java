/*
 * Drives the app's cold start through the real launcher intent: the consent dialog, the splash ad,
 * and the hand-off to YMBridgeActivity, plus the timed hand-off from the logo splash. The consent
 * tests call launch() first. It checks that SplashActivity is the launcher entry and leaves the
 * consent dialog as ShadowDialog's latest one. The tests then click that dialog and step time with
 * run, reading screen and started on the splash activity.
 */
package com.dalnezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.dalnezo.activity.splash.SplashActivity;
import com.dalnezo.activity.splash.SplashLogoActivity;
import com.dalnezo.sdk.channel.vivo.unionads.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartFlowTest extends GameTestBase {

    private Activity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launch entry stops being SplashActivity, since every later
        // step assumes that activity.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // run(0) is called before returning so the caller already finds the consent dialog on
        // screen.
        run(0);
        return splash;
    }

    @Test
    public void firstLaunchAsksConsentThenRunsTheSplashAdIntoTheGame() {
        Activity splash = launch();
        assertTrue(screen(splash), screen(splash).contains("[同意]"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        run(100);
        // The container is taken while the ad is showing, so the last check can prove the ad view
        // was removed from it on hand-off.
        ViewGroup container = splash.findViewById(R.id.container_splash_ad_view);
        assertTrue(screen(splash), screen(splash).contains("[AD YOUR_SPLASH_POS_ID]"));
        // At 100 ms the splash ad is still up and nothing has been started; only the 5000 ms step
        // below moves on to the game.
        assertNull(started(splash));
        run(5000);
        assertEquals(YMBridgeActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void decliningConsentClosesTheApp() {
        Activity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no).performClick();
        run(5000);
        assertTrue(splash.isFinishing());
        assertNull(started(splash));
    }

    @Test
    public void logoSplashOpensTheGameAfterThreeSeconds() {
        Activity logo = Robolectric.buildActivity(SplashLogoActivity.class).setup().get();
        // Checks the three-second boundary from both sides: at 2900 ms nothing has started, at
        // 3100 ms the game bridge has.
        run(2900);
        assertNull(started(logo));
        run(200);
        assertEquals(YMBridgeActivity.class.getName(), started(logo));
        assertTrue(logo.isFinishing());
    }
}
