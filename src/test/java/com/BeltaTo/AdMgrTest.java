/*
 * Calls AdMgr.PlayAD the way the Unity side does, then checks what the game activity shows and
 * which messages go back through UnityPlayer.
 */
package com.BeltaTo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnezo.activity.GameTestBase;
import com.dalnezo.activity.YMBridgeActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

/** What the game's Unity side asks of AdMgr, on the game activity. */
public class AdMgrTest extends GameTestBase {

    @Test
    public void rewardVideoSpotIsCalledBackWhenWatched() {
        strategy("{}");
        game();
        AdMgr.PlayAD("RewardVideoAD", "spot_revive");
        // Runs 100 ms of looper time so the video view is attached before the screen is read.
        run(100);
        assertTrue(screen(YMBridgeActivity.mActivity).contains("[VIDEO AD YOUR_VIDEO_POS_ID_"));
        // Lets the reward video play out on the main looper before the callback is expected.
        run(5000);
        // The exact message Unity must receive, with the spot name first and '#'-separated fields
        // after it.
        String callback = "ADManager.VideoCallBack(spot_revive#true#0#sid#platformName#openType##0)";
        assertTrue(UnityPlayer.getSentMessages().toString(), waitFor(() -> UnityPlayer.getSentMessages().contains(callback)));
    }

    @Test
    public void showInsertShowsAnInterstitialAfterItsDelay() {
        strategy("{}");
        game();
        AdMgr.PlayAD("ShowInsert", "level_end");
        // After one real second nothing whose text starts with "[AD YOUR_" is on screen, which
        // shows that the interstitial waits out a delay first.
        waitReal(1000);
        assertFalse(screen(YMBridgeActivity.mActivity).contains("[AD YOUR_"));
        // waitFor polls for up to 5 s of real time, and the screen text is the failure message.
        assertTrue(screen(YMBridgeActivity.mActivity),
                waitFor(() -> screen(YMBridgeActivity.mActivity).contains("[AD YOUR_NATIVE_TPL_INTERSTITIAL_POS_ID_")));
    }
}
