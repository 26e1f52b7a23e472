/*
 * Tests VivoUnionHelper's login against VivoUnionSDK with server login off. Login runs off the
 * main thread, so every test starts it and then polls with await, which also idles the main looper
 * so posted callbacks and dialogs happen. setUp clears the class-level loginUid and tearDown
 * resets the cancel switch, so no test sees another's state. The tests cover the uid kept after a
 * success, the relogin dialog after a cancel or a sign-out, and the failure message sent to Unity
 * when the user-info request cannot reach a server.
 */
package com.dalnezo.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.sdk.channel.vivo.unionads.R;
import com.unity3d.player.UnityPlayer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Login as AdApiImpl.onLogin calls it (server login off). */
@RunWith(RobolectricTestRunner.class)
public class VivoUnionHelperTest {
    private Activity activity;

    @Before
    public void setUp() {
        SettingSp.getInstance().init(RuntimeEnvironment.getApplication());
        // Clearing the shared uid lets await tell a fresh login from an earlier one.
        VivoUnionHelper.loginUid = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        VivoUnionSDK.setLoginCancelled(false);
    }

    /** Login starts on a Timer thread: run the main looper until the condition holds. */
    private void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times at 10 ms each, about two seconds. On timeout it returns quietly,
        // so the assertion that follows reports the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loginKeepsTheAccountUid() throws Exception {
        VivoUnionHelper.login(activity, 5L);
        await(() -> VivoUnionHelper.loginUid != null);

        assertNotNull(VivoUnionHelper.loginUid);
        // The uid is also kept in SettingSp under login_uid.
        assertEquals(VivoUnionHelper.loginUid, SettingSp.getInstance().getStringValue("login_uid"));
    }

    @Test
    public void cancelledLoginShowsTheReloginDialog() throws Exception {
        VivoUnionSDK.setLoginCancelled(true);
        VivoUnionHelper.login(activity, 5L);
        await(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录提示", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // A cancelled login leaves no uid; clearing the cancel switch before clicking OK lets the
        // retried login succeed.
        assertNull(VivoUnionHelper.loginUid);

        VivoUnionSDK.setLoginCancelled(false);
        dialog.findViewById(R.id.dialog_ok).performClick();
        await(() -> VivoUnionHelper.loginUid != null);

        assertFalse(dialog.isShowing());
        assertNotNull(VivoUnionHelper.loginUid);
    }

    @Test
    public void reloginAfterSignOutLogsInAgain() throws Exception {
        VivoUnionHelper.login(activity, 5L);
        await(() -> VivoUnionHelper.loginUid != null);

        // Signing out clears the uid and raises the same relogin dialog, whose OK button starts a
        // new login.
        VivoUnionSDK.signOut();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertNull(VivoUnionHelper.loginUid);

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        await(() -> VivoUnionHelper.loginUid != null);
        assertNotNull(VivoUnionHelper.loginUid);
    }

    /** No server is running here: the user-info request fails as it does offline. */
    @Test
    public void failedUserInfoRequestTellsUnityTheLoginFailed() throws Exception {
        SettingSp.getInstance().setStringValue("user_login_token", "t1");
        // Only messages sent after this point are compared, because UnityPlayer's list may already
        // hold messages from earlier tests.
        int before = UnityPlayer.getSentMessages().size();
        VivoUnionHelper.fetchUserInfo(activity);
        await(() -> UnityPlayer.getSentMessages().size() > before);

        assertEquals("[AndroidCallback.OnLoginFail()]",
                UnityPlayer.getSentMessages().subList(before, UnityPlayer.getSentMessages().size()).toString());
    }
}
