/*
 * Each test either seeds consent and a kept strategy or runs the app's own start, then launches
 * the game activity through GameTestBase.game, which waits for the first ad loads. It then drives
 * one bridge feature and checks the visible texts, the started activities, the window views or the
 * recorded analytics events.
 */
package com.dalnezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnezo.ad.AdManager;
import com.dalnezo.ad.GiftExchangeListener;
import com.dalnezo.common.utils.RightAgeUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.page.activity.PrivacyPolicyActivity;
import com.dalnezo.sdk.api.YmBridgeApi;
import com.dalnezo.sdk.channel.vivo.unionads.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class GameActivityTest extends GameTestBase {

    @Test
    public void startsTheBridgeAndShowsTheBottomBanner() {
        // The game as shipped: the app's own start, on the strategy the server serves for its cp.
        SettingSp.getInstance().setBooleanValue("privacy_policy_agree", true);
        // Runs the manifest Application's start by hand, so the strategy comes from LocalServer
        // instead of being seeded by strategy().
        app.onCreate();
        // Waits until AdManager reports a native banner refresh time of at least 10, that is,
        // until the served strategy is in.
        assertTrue(waitFor(() -> AdManager.getInstance().getNativeBannerRefreshTime() >= 10));
        YMBridgeActivity game = game().get();
        // game() must have left the new instance in the static mActivity.
        assertEquals(game, YMBridgeActivity.mActivity);
        // The first call only loads the banner; the strategy's refresh (5 s, then 3 s) shows it.
        run(5000);
        View banner = bannerOf(game);
        assertTrue(waitFor(banner::isShown));
        // The holder's gravity puts it at the bottom center, matching the Gravity.BOTTOM that
        // freshProcess puts back into bannerPosition.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertTrue(screen(game), screen(game).contains("[AD YOUR_BANNER_POS_ID"));
    }

    /** The bridge's banner holder: the view it adds to the window's root. */
    private static View bannerOf(Activity game) {
        ViewGroup root = (ViewGroup) game.getWindow().getDecorView();
        // Relies on the banner holder being the last child of the decor view; any child added
        // later would be picked instead.
        return root.getChildAt(root.getChildCount() - 1);
    }

    @Test
    public void backOpensTheExitDialog() {
        strategy("{}");
        YMBridgeActivity game = game().get();
        // A whole press: down opens the dialog, up goes on to the game host's activity.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // run(0) runs only what is already due, which is enough for the dialog to show.
        run(0);
        // The back press must not finish the activity while the dialog is up.
        assertFalse(game.isFinishing());
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertTrue(screen(game), screen(game).contains("[退出]"));
        // The negative button closes the dialog and keeps the game running.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        run(0);
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void feedbackShowsTheContact() {
        strategy("{}");
        YMBridgeActivity game = game().get();
        game.showFeedback();
        run(0);
        // The expected text uses the same SDKUtils.getContactUs call with "CQ", the game cp that
        // strategy() sets.
        assertTrue(screen(game), screen(game).contains("[反馈邮箱：" + SDKUtils.getContactUs("CQ") + "]"));
    }

    @Test
    public void agreementAndPrivacyPagesShowWhatTheyName() {
        strategy("{}");
        YMBridgeActivity game = game().get();
        // Each call starts PrivacyPolicyActivity, and pageTitle takes the next started intent, so
        // each check must directly follow its call.
        YmBridgeApi.getInstance().showAgreement();
        assertEquals("用户协议", pageTitle(game));
        YmBridgeApi.getInstance().showPrivacy();
        assertEquals("隐私政策", pageTitle(game));
    }

    private static String pageTitle(Activity game) {
        // Takes the intent out of the queue, so each call reads only the page started since the
        // previous call.
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The page is built from that intent, so its title comes from what the bridge put into the
        // intent.
        Activity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        return ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void ageIconOpensItsDialog() {
        strategy("{}");
        YMBridgeActivity game = game().get();
        RightAgeUtil.show(game, 10, 0, 0);
        // Two seconds of looper time let the icon's posted work run before the windows are read.
        run(2000);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The age icon is its own window, the last one added to the window manager.
        View icon = windows.get(windows.size() - 1);
        assertTrue(icon instanceof ImageView && icon.isShown());
        icon.performClick();
        run(0);
        assertTrue(screen(game), screen(game).contains("本游戏适用于年满8周岁及以上的用户"));
    }

    @Test
    public void umEventsAndPageTimesReachAnalytics() {
        strategy("{}");
        ActivityController<YMBridgeActivity> game = game();
        // Clears earlier events so the list holds only this test's.
        MobclickAgent.clearEvents();
        game.get().reportUMEvent("level_end", "level_3");
        // Pausing records the page end, which shows up as pause(<class name>).
        game.pause();
        // An event with one value arrives as a map from that value to 1.
        assertEquals("[event(level_end {level_3=1}), pause(" + YMBridgeActivity.class.getName() + ")]",
                MobclickAgent.getEvents().toString());
    }

    @Test
    public void returningToTheGameShowsTheSplashAgain() {
        strategy("{\"restartSplashStatus\":1,\"restartSplashIntervalTime\":30}");
        ActivityController<YMBridgeActivity> game = game();
        game.pause().stop();
        // Away for 31 s since the last splash closed.
        SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis() - 31000);
        // On return, the strategy (restartSplashStatus 1, interval 30) brings the splash back,
        // because the 31 s away is more than 30.
        game.restart().start().resume();
        run(0);
        assertTrue(screen(game.get()), screen(game.get()).contains("[AD YOUR_SPLASH_POS_ID]"));
        // After 5 s of looper time the splash is gone.
        run(5000);
        assertFalse(screen(game.get()), screen(game.get()).contains("[AD YOUR_SPLASH_POS_ID]"));
    }

    @Test
    public void giftCodeExchangesThroughTheBridge() {
        strategy("{}");
        game();
        final List<String> result = new ArrayList<>();
        YmBridgeApi.getInstance().giftExchange("VIP2024", new GiftExchangeListener() {
            @Override
            public void onFailed(int errCode, String errMsg) {
                result.add("failed " + errCode);
            }

            @Override
            public void onSuccess(int status, String giftCode, String giftCodeContent) {
                result.add(giftCode + " " + giftCodeContent);
            }
        });
        // Lets real time pass until either callback has added its result.
        waitFor(() -> !result.isEmpty());
        // LocalServer answers this code with gift_vip and its content; a failure would show up as
        // "failed" followed by the code.
        assertEquals("[gift_vip VIP礼包]", result.toString());
    }
}
