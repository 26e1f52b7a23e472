/*
 * Drives the singleton YmBridgeSimpleApi the way a game would, and checks that each call ends in
 * the named listener events, views on the game screen, or Unity messages. Before each test,
 * initApi sets an empty strategy, builds a set-up Robolectric activity and registers a listener
 * that turns every callback into a "name msg" string in events. The events(name) helper then
 * filters that log for one ad kind. Time moves only through run(ms), so every show call is
 * followed by run(100) before anything is asserted. The @After step, unpaid, clears the
 * VivoUnionSDK paid flag so a paid state set by one test never reaches the next.
 */
package com.dalnezo.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.dalnezo.activity.GameTestBase;
import com.unity3d.player.UnityPlayer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A game calling YmBridgeSimpleApi directly: each call reaches the listener (or Unity) it names. */
public class YmBridgeSimpleApiTest extends GameTestBase {
    /**
     * Every listener callback as "<name> <msg>", in arrival order; the code argument is dropped.
     */
    private final List<String> events = new ArrayList<>();
    private final YmBridgeSimpleApi api = YmBridgeSimpleApi.getInstance();
    private Activity game;

    @Before
    public void initApi() {
        strategy("{}");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        api.init(game, (name, code, msg) -> events.add(name + " " + msg));
        // run(0) flushes whatever init queued before a test starts calling the api.
        run(0);
    }

    @After
    public void unpaid() {
        VivoUnionSDK.setPaid(false);
    }

    /**
     * Returns the msg parts of events whose name matches exactly. For example, "DefaultBannerAd
     * onAdShow" yields "onAdShow". The space in the prefix keeps a longer name that merely begins
     * with name from matching, and substring drops the name and that space.
     */
    private List<String> events(String name) {
        List<String> found = new ArrayList<>();
        for (String event : events) {
            if (event.startsWith(name + " ")) found.add(event.substring(name.length() + 1));
        }
        return found;
    }

    @Test
    public void bannersShowWhereAskedAndHide() {
        // Type 1 is the default banner and type 2 the native feed banner; both go through
        // showBannerAd and differ only in this first argument.
        api.showBannerAd(1, "b1", Gravity.TOP, 0);
        run(100);
        assertEquals("[onAdReady, onAdShow]", events("DefaultBannerAd").toString());
        assertTrue(screen(game), screen(game).contains("[AD b1]"));
        // A TOP request comes back horizontally centred: the stored gravity is TOP combined with
        // CENTER_HORIZONTAL.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, api.bannerLayoutParams.gravity);
        api.hideDefaultBannerAd(1);
        run(0);
        // Hiding the default banner keeps its container but makes it INVISIBLE, whereas the native
        // feed banner below leaves the screen.
        assertEquals(View.INVISIBLE, api.bannerContainer.getVisibility());

        api.showBannerAd(2, "nb1", Gravity.BOTTOM, 0);
        run(100);
        assertEquals("[onADLoaded, onAdShow]", events("NativeNewFeedBannerAd").toString());
        assertTrue(screen(game), screen(game).contains("[AD nb1]"));
        api.hideDefaultBannerAd(2);
        run(0);
        assertFalse(screen(game).contains("[AD nb1]"));
    }

    @Test
    public void eachInterstitialKindLoadsAndShowsItself() {
        String[] names = {"InterstitialAd", "NativeTplInterstitialAd", "NativeNewFeedInterstitialAd", "VideoInterstitialAd"};
        // Types 1 to 4 map in order onto names. Only the native feed kind (type 3) reports
        // onADLoaded instead of onAdReady. Each type gets run(5000) before the next one is shown.
        for (int type = 1; type <= 4; type++) {
            api.showInterstitialAd(type, "i" + type);
            run(100);
            // subList(0, 2) checks only the first two events, because the events after them differ
            // per kind.
            assertEquals(names[type - 1], "[" + (type == 3 ? "onADLoaded" : "onAdReady") + ", onAdShow]",
                    events(names[type - 1]).subList(0, 2).toString());
            assertTrue(screen(game), screen(game).contains(" i" + type + "]"));
            run(5000);
        }
        // Only the video interstitial is checked for playback and close events, which arrive
        // during the 5000 ms runs.
        assertTrue(events("VideoInterstitialAd").containsAll(List.of("onVideoStart", "onVideoCompletion", "onAdClose")));
    }

    @Test
    public void rewardVideoReportsItsRewardOnClose() {
        List<Boolean> rewards = new ArrayList<>();
        // rewards::add collects each reward flag the api hands back.
        api.showRewardVideoAd("r1", rewards::add);
        run(100);
        assertTrue(screen(game), screen(game).contains("[VIDEO AD r1]"));
        run(5000);
        assertEquals("[onAdReady, onAdShow, onVideoStart, onVideoCompletion, onRewardVerify, onAdClose]", events("RewardVideoAd").toString());
        // Exactly one reward flag, true, is delivered by the time onAdClose has been reported.
        assertEquals("[true]", rewards.toString());
    }

    @Test
    public void restartSplashShowsThenWaitsTwentySeconds() {
        // A 3000 ms fetch timeout with empty strings for the last two arguments.
        api.showRestartSplashAd("s1", 3000, "", "");
        run(100);
        assertTrue(screen(game), screen(game).contains("[AD s1]"));
        run(5000);
        assertFalse(screen(game).contains("[AD s1]"));
        assertEquals("[onAdReady, onAdShow, onAdTimeOver]", events("RestartSplashAd").toString());
        // Showing again right after the first splash ended adds no events: the count stays at the
        // three recorded above.
        api.showRestartSplashAd("s1", 3000, "", "");
        run(100);
        assertEquals(3, events("RestartSplashAd").size());
    }

    @Test
    public void floatIconShowsAtItsPlace() {
        api.showFloatIconAd("f1", 30, 40);
        run(100);
        assertEquals("[onAdReady, onAdShow]", events("FloatIconAd").toString());
        assertTrue(screen(game), screen(game).contains("[AD]"));
    }

    @Test
    public void payTellsUnityAndPaidUndeliveredOrdersComeBackMissed() {
        // A1 is paid for while VivoUnionSDK is unpaid and A2 after setPaid(true). A1's result
        // carries 0 and A2's carries 1, and queryMissOrder brings back only A2 as missed.
        api.pay("{\"cpOrderId\":\"A1\",\"productCode\":\"gem\",\"productName\":\"Gems\",\"price\":6,\"productCount\":1}");
        run(100);
        VivoUnionSDK.setPaid(true);
        api.pay("{\"cpOrderId\":\"A2\",\"productCode\":\"gem\",\"productName\":\"Gems\",\"price\":6,\"productCount\":1}");
        run(100);
        api.queryMissOrder();
        run(100);
        List<String> sent = UnityPlayer.getSentMessages();
        assertTrue(sent.toString(), sent.containsAll(List.of("AndroidCallback.OnPayResult(0,A1)",
                "AndroidCallback.OnPayResult(1,A2)", "AndroidCallback.OnPayMissOrderResult(gem,A2)")));
        assertFalse(sent.contains("AndroidCallback.OnPayMissOrderResult(gem,A1)"));
    }

    @Test
    public void giftCodeResultReachesUnity() {
        // Both exchanges answer asynchronously, so waitFor polls the Unity messages until both
        // results are there; the failed code sends empty gift fields.
        api.giftExchange("VIP2024");
        api.giftExchange("NOSUCHCODE");
        List<String> results = List.of("AndroidCallback.OnExchangeResult(1002,1,gift_vip,VIP礼包)",
                "AndroidCallback.OnExchangeResult(1001,0,,)");
        assertTrue(UnityPlayer.getSentMessages().toString(), waitFor(() -> UnityPlayer.getSentMessages().containsAll(results)));
    }
}
