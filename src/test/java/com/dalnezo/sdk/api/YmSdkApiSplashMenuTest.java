/*
 * Covers the unified splash ad, the anti-cheat report that follows it, the float menu entries and
 * the comment-guide dialog, all through static YmSdkApi calls on the base class's activity.
 * emulatorBuild runs after the base setup. It gives Build an emulator fingerprint and empties
 * MobclickAgent's recorded events, so each test reads only its own analytics events. Tests that
 * wait on work outside the main looper poll or sleep in real time before draining the looper.
 */
package com.dalnezo.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalnezo.ad.AdDefender;
import com.dalnezo.ad.YmSplashAdParam;
import com.dalnezo.ad.vivo.IUnifiedSplashAdListener;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.popwin.MenuViewPopupWindow;
import com.dalnezo.component.dialog.FeedbackDialog;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/** Splash, anti-cheat, float menu and comment guide from YmSdkApi (through AdApiImpl). */
public class YmSdkApiSplashMenuTest extends YmSdkApiTestBase {

    @Before
    public void emulatorBuild() {
        // The anti-cheat check stops at the emulator test, before it would ask an outside site.
        ShadowBuild.setFingerprint("generic/sdk_phone/emulator");
        MobclickAgent.clearEvents();
    }

    /**
     * Shows the splash with a 3000 ms fetch timeout, then drains the looper so onAdReady and
     * onAdShow have arrived.
     */
    private void showSplash() {
        YmSdkApi.showUnifiedSplashAd(activity, new YmSplashAdParam.Builder().setAdPosId("splash").setFetchTimeout(3000).build(),
                rec(IUnifiedSplashAdListener.class));
        idle(0);
    }

    @Test
    public void unifiedSplashShowsUntilItsTimeIsOver() {
        showSplash();
        assertTrue(YmSdkApi.isSplashShowing());
        // 6000 ms of looper time takes the splash past its display time, ending with onAdTimeOver.
        idle(6000);
        assertFalse(YmSdkApi.isSplashShowing());
        assertEquals("[onAdReady, onAdShow, onAdTimeOver]", events.toString());
    }

    @Test
    public void antiCheatCheckMarksAnEmulatorUserInvalid() throws InterruptedException {
        showSplash();
        // The check reports off the main looper, so the loop polls up to 50 times 40 ms (two
        // seconds) for the first event.
        for (int i = 0; i < 50 && MobclickAgent.getEvents().isEmpty(); i++) {
            Thread.sleep(40);
        }
        assertEquals("[event(event_defender {emulator_count=1})]", MobclickAgent.getEvents().toString());
        assertFalse(AdDefender.getInstance().isValidUser());
    }

    @Test
    public void floatMenuEntriesOpenWhatTheyName() {
        YmSdkApi.showFloatMenuDefault(activity);
        // 8000 ms of looper time pass before the button is looked up. Its container is the last
        // content child, and the button is that container's first child.
        idle(8000);
        View button = ((ViewGroup) content().getChildAt(content().getChildCount() - 1)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP with the same timestamps are dispatched as a tap on the button before
        // the menu's content view is read.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        ViewGroup menu = (ViewGroup) MenuViewPopupWindow.getInstance(activity).getContentView();
        // Menu children in order are the agreement page, the privacy page and the feedback dialog.
        menu.getChildAt(0).performClick();
        assertPage(SDKUtils.getAgreementUrl("YZY"));
        menu.getChildAt(1).performClick();
        assertPage(SDKUtils.getPrivacyUrl("YZY"));
        menu.getChildAt(2).performClick();
        idle(0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private void assertPage(String url) {
        // Each page is opened by an ACTION_VIEW intent. getNextStartedActivity takes the next one
        // off the queue, so successive calls see successive pages.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void commentGuideShowsAfterTheConfiguredPlayTime() throws InterruptedException {
        // The config is stored before initApplication runs again, so the comment guide is enabled
        // by play duration. The 1300 ms sleep lets real time pass before the looper is drained.
        SettingSp.getInstance().setStringValue("ad_manager_config", "{\"gameCommentStatus\":1,\"gameCommentShowByDuration\":1}");
        initApplication();
        YmSdkApi.initAdModule(activity);
        Thread.sleep(1300);
        idle(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(MobclickAgent.getEvents().toString().contains("event_guide_comment {guide_comment_show_count=1}"));
    }
}
