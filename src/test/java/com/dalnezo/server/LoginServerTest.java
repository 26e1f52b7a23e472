/*
 * Tests server-backed login with is_enable_server_login on. login and reportLogin must reach the
 * local server and end with an OnLoginSuccess message to Unity that carries the user as JSON.
 * fetchUserInfo must refresh an expired token, and must report OnLoginFail when the refresh token
 * is rejected as well. Each test counts Unity's messages before it acts and then reads the
 * following ones by index, so the checks rely on messages arriving in order.
 */
package com.dalnezo.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.sdk.api.VivoUnionHelper;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** Server login: login report, user info, token refresh; Unity is told the outcome. */
public class LoginServerTest extends ServerTestBase {
    private final SettingSp sp = SettingSp.getInstance();

    @Before
    public void serverLoginOn() {
        sp.setBooleanValue("is_enable_server_login", true);
        // The static login id is cleared so that a test never starts with an id left by an earlier
        // one, since statics outlive single tests here.
        VivoUnionHelper.loginUid = null;
    }

    /** The next message sent to Unity after the given count. */
    private String unityMessage(int before) throws Exception {
        // await gives up after its bounded number of tries, so a missing message is shown as
        // "none" instead of raising an index error. For example, before = 3 reads the fourth
        // message, at index 3.
        await(() -> UnityPlayer.getSentMessages().size() > before);
        List<String> sent = UnityPlayer.getSentMessages();
        return sent.size() > before ? sent.get(before) : "none";
    }

    private JSONObject loginSuccess(String message) throws Exception {
        String prefix = "AndroidCallback.OnLoginSuccess(";
        // Only a prefix-length slice is compared, and Math.min keeps a short reply such as "none"
        // from throwing. The full message is the assertion text, so a failure shows what Unity
        // actually got.
        assertEquals(message, prefix, message.substring(0, Math.min(prefix.length(), message.length())));
        // Drops the prefix and the closing ")" to leave the JSON payload, so
        // "AndroidCallback.OnLoginSuccess({...})" yields "{...}".
        return new JSONObject(message.substring(prefix.length(), message.length() - 1));
    }

    @Test
    public void loginReportsToServerAndTellsUnityTheUser() throws Exception {
        int before = UnityPlayer.getSentMessages().size();
        VivoUnionHelper.login(activity, 5L);
        JSONObject user = loginSuccess(unityMessage(before));

        String uid = sp.getStringValue("login_uid");
        // The uid saved under login_uid must be the openid sent in the body of the first
        // /auth/login call.
        assertEquals(uid, server.calls("/auth/login").get(0).json().get("openid").getAsString());
        assertEquals(uid, user.getString("userId"));
        assertEquals("100001", user.getString("uid"));
        assertEquals(app.getPackageName(), user.getString("pkgName"));
    }

    @Test
    public void expiredTokenIsRefreshedAndAnUnknownRefreshTokenFails() throws Exception {
        int before = UnityPlayer.getSentMessages().size();
        VivoUnionHelper.reportLogin(activity, "player1", "Player");
        loginSuccess(unityMessage(before));

        // An expired token forces a refresh. The reply is at index before + 1 because the login
        // success message came first.
        sp.setStringValue("user_login_token", "expired");
        VivoUnionHelper.fetchUserInfo(activity);
        assertEquals("player1", loginSuccess(unityMessage(before + 1)).getString("userId"));
        assertNotEquals("expired", sp.getStringValue("user_login_token"));

        // With both tokens rejected the refresh itself fails, and the third message has an empty
        // payload.
        sp.setStringValue("user_login_token", "expired");
        sp.setStringValue("user_login_refresh_token", "expired");
        VivoUnionHelper.fetchUserInfo(activity);
        assertEquals("AndroidCallback.OnLoginFail()", unityMessage(before + 2));
    }
}
