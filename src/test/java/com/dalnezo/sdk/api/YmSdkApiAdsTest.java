/*
 * Exercises each ad format through the static YmSdkApi calls on the activity that YmSdkApiTestBase
 * sets up. Listeners are rec(...) proxies, so events holds the callback names in order. Any view
 * handed to a callback is attached to the content view, where the test can find, click or count
 * it. The usual order is init, idle(0) to let loading run, show, idle again, then assertions on
 * visibility, on the insert showing flag and on the event list. Formats that close on their own
 * are given SHOWN_THROUGH of main-looper time.
 */
package com.dalnezo.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalnezo.ad.YmAdPosSet;
import com.dalnezo.ad.vivo.IBannerAdListener;
import com.dalnezo.ad.vivo.IFloatIconAdListener;
import com.dalnezo.ad.vivo.IInterstitialAdListener;
import com.dalnezo.ad.vivo.IMediaListener;
import com.dalnezo.ad.vivo.INativeFeedBannerAdListener;
import com.dalnezo.ad.vivo.INativeFeedInterstitialAdListener;
import com.dalnezo.ad.vivo.INativeTplBannerAdListener;
import com.dalnezo.ad.vivo.INativeTplInterstitialAdListener;
import com.dalnezo.ad.vivo.IRewardVideoAdListener;
import com.dalnezo.ad.vivo.IVideoInterstitialAdListener;
import com.dalnezo.sdk.channel.vivo.unionads.R;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

/** Every ad format from YmSdkApi (through AdApiImpl) on the ad SDK stand-in. */
public class YmSdkApiAdsTest extends YmSdkApiTestBase {
    /**
     * Main-looper time in ms advanced after a show, so self-closing formats (template
     * interstitial, video interstitial, reward video) reach their close events.
     */
    private static final long SHOWN_THROUGH = 6000L;

    @Test
    public void defaultBannerShowsAndHides() {
        YmSdkApi.initAdModule(activity);
        YmSdkApi.initDefaultBanner(activity, Collections.singletonList("banner"), Gravity.BOTTOM, rec(IBannerAdListener.class));
        idle(0);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The banner layout is the decor view's last child after initDefaultBanner, and it holds
        // exactly one banner view.
        ViewGroup bannerLayout = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(1, bannerLayout.getChildCount());
        YmSdkApi.showDefaultBanner(activity);
        // Show and hide change visibility synchronously; no idle runs between the calls and the
        // asserts.
        assertEquals(View.VISIBLE, bannerLayout.getVisibility());
        YmSdkApi.hideDefaultBannerAd(activity);
        assertEquals(View.INVISIBLE, bannerLayout.getVisibility());
        assertEquals("[onAdReady, onAdShow]", events.toString());
    }

    @Test
    public void defaultBannerInitAgainFromTheGameThreadShowsTheNewBanner() throws Exception {
        YmSdkApi.initAdModule(activity);
        YmSdkApi.initDefaultBanner(activity, Collections.singletonList("banner"), Gravity.BOTTOM, rec(IBannerAdListener.class));
        idle(0);
        // A second init runs on a thread other than main. After join, idle(0) runs anything queued
        // on the main looper, and exactly one view with the text "AD banner2" must then be in the
        // banner layout.
        Thread game = new Thread(() -> YmSdkApi.initDefaultBanner(activity, Collections.singletonList("banner2"), Gravity.BOTTOM, rec(IBannerAdListener.class)));
        game.start();
        game.join();
        idle(0);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ArrayList<View> shown = new ArrayList<>();
        decor.getChildAt(decor.getChildCount() - 1).findViewsWithText(shown, "AD banner2", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    @Test
    public void nativeFeedBannerShowsAtTheGivenEdgeAndHides() {
        YmSdkApi.initNativeFeedBanner(activity, Collections.singletonList("feedBanner"), rec(INativeFeedBannerAdListener.class));
        idle(0);
        YmSdkApi.showNativeFeedBanner(activity, Gravity.TOP, 0);
        idle(0);
        // The banner view was attached to content by rec when a callback handed it over, so it is
        // the last child.
        View banner = content().getChildAt(content().getChildCount() - 1);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((android.widget.FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        YmSdkApi.hideNativeFeedBannerAd(activity);
        // Hiding detaches the native feed banner from its parent, unlike the default banner, which
        // only turns INVISIBLE.
        assertNull(banner.getParent());
        assertEquals("[onADLoaded, onAdShow]", events.toString());
    }

    @Test
    public void nativeTemplateBannerLoadsAndShows() {
        // The template banner has no separate init: this one call loads and shows it.
        YmSdkApi.showNativeTplBanner(activity, Collections.singletonList("tplBanner"), rec(INativeTplBannerAdListener.class));
        idle(0);
        assertEquals("[onAdReady, onAdShow]", events.toString());
    }

    @Test
    public void templateInterstitialShowsThenCloses() {
        YmSdkApi.initDefaultInterstitial(activity, "insert", rec(IInterstitialAdListener.class));
        idle(0);
        YmSdkApi.showDefaultInterstitialNow(activity);
        idle(0);
        assertTrue(YmSdkApi.isInsertShowing());
        idle(SHOWN_THROUGH);
        assertFalse(YmSdkApi.isInsertShowing());
        assertEquals("[onAdReady, onAdShow, onAdClosed]", events.toString());
    }

    @Test
    public void nativeTemplateInterstitialShowsAndCloses() {
        YmSdkApi.initNativeTplInterstitial(activity, new YmAdPosSet("tplInsert", Gravity.BOTTOM), 0, rec(INativeTplInterstitialAdListener.class));
        idle(0);
        YmSdkApi.showNativeTplInterstitialDefault(activity);
        idle(0);
        assertTrue(YmSdkApi.isInsertShowing());
        // click finds the close control by its content description "x".
        click(content(), "x");
        assertFalse(YmSdkApi.isInsertShowing());
        assertEquals("[onAdReady, onAdShow, onAdClose]", events.toString());
    }

    @Test
    public void nativeFeedInterstitialShowsAndCloses() {
        YmSdkApi.initNativeFeedInterstitial(activity, Collections.singletonList("feedInsert"), rec(INativeFeedInterstitialAdListener.class));
        idle(0);
        YmSdkApi.showNativeFeedInterstitialDefault(activity);
        idle(0);
        assertTrue(YmSdkApi.isInsertShowing());
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN is dispatched to close_view_right, and the insert is closed after
        // it. This kind reports onClose, not onAdClose.
        content().findViewById(R.id.close_view_right).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(YmSdkApi.isInsertShowing());
        assertEquals("[onADLoaded, onAdShow, onClose]", events.toString());
    }

    @Test
    public void videoInterstitialPlaysThenReportsItsClose() {
        // Video formats take a second listener for media callbacks; both proxies record into the
        // same events list.
        YmSdkApi.initVideoInterstitial(activity, Collections.singletonList("videoInsert"), rec(IVideoInterstitialAdListener.class), rec(IMediaListener.class));
        idle(0);
        YmSdkApi.showVideoInterstitial(activity);
        idle(SHOWN_THROUGH);
        assertEquals("[onAdReady, onAdShow, onVideoStart, onVideoCompletion, onAdClose]", events.toString());
    }

    @Test
    public void rewardedVideoReportsTheRewardBeforeItsClose() {
        YmSdkApi.initRewardVideo(activity, Collections.singletonList("reward"), rec(IRewardVideoAdListener.class), rec(IMediaListener.class));
        idle(0);
        YmSdkApi.showRewardVideo(activity);
        idle(SHOWN_THROUGH);
        assertEquals("[onAdReady, onAdShow, onVideoStart, onVideoCompletion, onRewardVerify, onAdClose]", events.toString());
    }

    @Test
    public void floatIconShowsAndCloses() {
        YmSdkApi.showFloatIconAd(activity, "icon", 10, 300, rec(IFloatIconAdListener.class));
        idle(0);
        // The child count is taken after the icon is shown, so closing must remove exactly one
        // view.
        int shown = content().getChildCount();
        YmSdkApi.closeFloatIconAd(activity);
        assertEquals(shown - 1, content().getChildCount());
        assertEquals("[onAdReady, onAdShow]", events.toString());
    }
}
