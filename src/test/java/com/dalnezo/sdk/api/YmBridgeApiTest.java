/*
 * Checks the rules YmBridgeApi applies to ads by writing an ad strategy as JSON, opening the game
 * bridge and reading what the screen shows. Each ad appears there as a bracketed label with its
 * position id. strategy sets the strategy for a new game, and restrategy changes it mid-game.
 * freshProcess is called wherever a test needs several independent starts. Ads are closed through
 * their view whose content description is x, and run and waitReal are called after closing so the
 * last ad does not hold back the next call.
 */
package com.dalnezo.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.dalnezo.ad.YmSplashAdParam;
import com.dalnezo.activity.GameTestBase;
import com.dalnezo.activity.YMBridgeActivity;
import com.dalnezo.common.utils.SettingSp;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The rules in YmBridgeApi the game's ad jobs rest on, driven by the kept ad strategy. */
public class YmBridgeApiTest extends GameTestBase {
    /**
     * Only the start of the label is kept, so checks use contains whatever follows it.
     */
    private static final String INSERT = "[AD YOUR_NATIVE_TPL_INTERSTITIAL_POS_ID_";

    @Test
    public void interstitialsFollowFrequencyAndMinimumGap() {
        strategy("{\"insertFrequency\":0}");
        YMBridgeActivity game = game().get();
        game.showInterstitialAd(1);
        run(100);
        // With insertFrequency 0 no interstitial is shown.
        assertFalse(screen(game).contains(INSERT));

        restrategy("{\"insertFrequency\":1,\"nativeInsertShowIntervalTime\":30}");
        game.showInterstitialAd(1);
        run(100);
        assertTrue(screen(game), screen(game).contains(INSERT));
        // After one is shown and closed, only 300 ms of real time passes, so the 30 s minimum gap
        // still blocks the next one.
        closeAd(game);
        waitReal(300);
        game.showInterstitialAd(1);
        run(100);
        assertFalse("within 30 s of the last one", screen(game).contains(INSERT));
        // Moving the last show time 31 s into the past clears the 30 s gap, so the next call shows
        // again.
        SettingSp.getInstance().setLongValue("interstitial_show_time_millis", System.currentTimeMillis() - 31000);
        game.showInterstitialAd(1);
        run(100);
        assertTrue(screen(game), screen(game).contains(INSERT));
    }

    @Test
    public void blendedInterstitialsGoRewardThenSplashThenVideo() {
        // With every blend frequency at 1 the reward video comes first. Raising each chosen kind's
        // frequency to 1000 lets the next kind win, so the order seen is reward video, splash,
        // interstitial video, then the native template.
        strategy("{\"insertVideoStatus\":1,\"insertBlendRewardVideoFrequency\":1,\"insertBlendSplashFrequency\":1}");
        YMBridgeActivity game = game().get();
        assertEquals("[VIDEO AD YOUR_VIDEO_POS_ID_", shown(game));
        restrategy("{\"insertVideoStatus\":1,\"insertBlendRewardVideoFrequency\":1000,\"insertBlendSplashFrequency\":1,\"insertVideoFrequency\":1,"
                + "\"restartSplashStatus\":1}");
        assertEquals("[AD YOUR_SPLASH_POS_ID", shown(game));
        restrategy("{\"insertVideoStatus\":1,\"insertBlendSplashFrequency\":1000,\"insertVideoFrequency\":1}");
        assertEquals("[VIDEO AD YOUR_VIDEO_INTERSTITIAL_POS_ID_", shown(game));
        restrategy("{\"insertVideoStatus\":1,\"insertVideoFrequency\":1000}");
        assertEquals(INSERT, shown(game));
    }

    /** What one interstitial call shows (the start of its label); its own time is then let run out. */
    private static String shown(Activity game) {
        ((YMBridgeActivity) game).showInterstitialAd(1);
        // Only the first label that matches counts. If none matches, the whole screen text is
        // returned so the failing assertion shows it.
        run(100);
        String screen = screen(game);
        for (String label : new String[]{"[VIDEO AD YOUR_VIDEO_POS_ID_", "[AD YOUR_SPLASH_POS_ID", "[VIDEO AD YOUR_VIDEO_INTERSTITIAL_POS_ID_", INSERT}) {
            if (screen.contains(label)) {
                // Closing the ad and then letting both clocks run clears it, so the next call
                // starts from a quiet screen.
                closeAd(game);
                run(5000);
                waitReal(400);
                return label;
            }
        }
        return screen;
    }

    private static void closeAd(Activity game) {
        ArrayList<View> close = new ArrayList<>();
        // Matches are searched by content description only; the last match is clicked, and nothing
        // is clicked when none is found.
        game.getWindow().getDecorView().findViewsWithText(close, "x", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (!close.isEmpty()) close.get(close.size() - 1).performClick();
        run(0);
    }

    @Test
    public void bannerStrategyPicksNativeOrTemplateFirstOrTakesTurns() throws Exception {
        assertEquals("[AD feed_banner]", bannerShownBy(1));
        assertEquals("[AD banner]", bannerShownBy(2));
        assertEquals("[AD feed_banner][AD banner]", bannerShownBy(3));
    }

    /** The banner a game's bridge shows with both kinds ready, for a banner strategy (turns: two calls). */
    private String bannerShownBy(int bannerStrategy) throws Exception {
        // Each strategy starts from a fresh process so banner state from one run does not carry
        // into the next.
        freshProcess();
        strategy("{\"insertStrategy\":1,\"bannerStrategy\":" + bannerStrategy + "}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        loaded(() -> YmBridgeApi.getInstance().init(activity, new YmBridgeConfig.Builder()
                .setBannerPosIds(Collections.singletonList("banner")).setBannerPosition(Gravity.BOTTOM)
                .setNativeBannerFeePosIds(Collections.singletonList("feed_banner"))
                .setSplashAdParam(new YmSplashAdParam.Builder().setAdPosId("splash").build()).build()));
        StringBuilder seen = new StringBuilder();
        // Strategy 3 takes turns, so it needs two show calls to see both kinds; closing before
        // each show forces a new pick.
        for (int i = 0; i < (bannerStrategy == 3 ? 2 : 1); i++) {
            YmBridgeApi.getInstance().closeBannerAd();
            YmBridgeApi.getInstance().showBannerAd();
            run(100);
            String screen = screen(activity);
            // Each show appends the labels it found, so strategy 3's expected result lists the
            // feed banner and then the template banner, in call order.
            seen.append(screen.contains("[AD feed_banner]") ? "[AD feed_banner]" : "")
                    .append(screen.contains("[AD banner]") ? "[AD banner]" : "");
        }
        return seen.toString();
    }

    @Test
    public void restartSplashWaitsItsIntervalTwentySecondsByDefault() throws Exception {
        // The game is stopped, the splash close time is pushed back by secondsAway, and the game
        // is resumed. 25 s is under the 30 s interval and 15 s is under the 20 s default, so
        // neither shows the splash, while 21 s is past the default. Status 0 shows none even after
        // 100 s.
        assertFalse(splashOnReturn("{\"restartSplashStatus\":1,\"restartSplashIntervalTime\":30}", 25));
        assertFalse(splashOnReturn("{\"restartSplashStatus\":1}", 15));
        assertTrue(splashOnReturn("{\"restartSplashStatus\":1}", 21));
        assertFalse(splashOnReturn("{\"restartSplashStatus\":0}", 100));
    }

    private boolean splashOnReturn(String json, int secondsAway) throws Exception {
        freshProcess();
        strategy(json);
        ActivityController<YMBridgeActivity> game = game();
        game.pause().stop();
        SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis() - secondsAway * 1000L);
        game.restart().start().resume();
        // The splash is looked for right after resume, before the 5000 ms run lets it finish and
        // the game is torn down.
        run(0);
        boolean shown = screen(game.get()).contains("[AD YOUR_SPLASH_POS_ID]");
        run(5000);
        game.pause().stop().destroy();
        return shown;
    }

    @Test
    public void exitShowsTheAdTypeTheStrategyNames() throws Exception {
        assertTrue(exitScreen("{\"exitGameAdStatus\":1,\"exitGameAdType\":2}").contains("[AD YOUR_INTERSTITIAL_POS_ID]"));
        assertTrue(exitScreen("{\"exitGameAdStatus\":1,\"exitGameAdType\":3}").contains("[VIDEO AD YOUR_VIDEO_INTERSTITIAL_POS_ID_"));
        // Status 0 shows no exit ad, even with a type set.
        assertFalse(exitScreen("{\"exitGameAdStatus\":0,\"exitGameAdType\":2}").contains("[AD YOUR_INTERSTITIAL_POS_ID]"));
    }

    private String exitScreen(String json) throws Exception {
        freshProcess();
        strategy(json);
        YMBridgeActivity game = game().get();
        // Back opens the exit dialog, and the ad named by the strategy must already be showing
        // with it. The dialog's negative button is clicked only after the screen is read.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run(100);
        String screen = screen(game);
        assertTrue(screen, screen.contains("[退出]"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        closeAd(game);
        run(5000);
        return screen;
    }
}
