/*
 * Runs start-up, reporting and legal-text flows against the server from ServerTestBase, whose
 * recorded requests are read through server.calls(path). The first test starts the SDK, waits for
 * the ad config, then drives AdTracker until the activation event and the other event are
 * reported, and checks their JSON. The second sends an ad event and a push id report. The third
 * opens the protocol dialog and waits for the agreement text before opening its detail. Thresholds
 * and legal texts are held in static maps, so clearProcessCaches empties them after each test.
 */
package com.dalnezo.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import com.dalnezo.ad.AdTracker;
import com.dalnezo.common.internal.YmInitParam;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.dialog.ProtocolDialog;
import com.dalnezo.common.utils.dialog.ProtocolDialogListener;
import com.dalnezo.sdk.api.YmSdkApi;
import com.dalnezo.sdk.channel.vivo.unionads.R;
import com.dalnezo.sdk.service.AdEventTracker;
import com.dalnezo.sdk.service.PrivacyManager;
import com.dalnezo.sdk.service.VivoPushManager;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Config fetched at start, the reports the server accepts, and the legal texts. */
public class ConfigReportServerTest extends ServerTestBase {
    private final SettingSp sp = SettingSp.getInstance();

    @Test
    public void startFetchesAdAndEventConfigAndAttributionIsAccepted() throws Exception {
        sp.setBooleanValue("privacy_policy_agree", true);
        // A device always has one; the attribution report signs its md5.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d1f0a9c3b7e2468");
        YmSdkApi.initApplication(app, new YmInitParam.Builder().setGameCp("YZY").setAppId("YOUR_APP_ID")
                .setAppKey("YOUR_APP_KEY").setMediaId("YOUR_MEDIA_ID").build());
        // splash_ad_time reaching 5000 shows the ad config has been fetched and stored; the first
        // /getAdConf request is then checked.
        await(() -> sp.getInt("splash_ad_time", 0) == 5000);
        assertTrue(server.calls("/getAdConf").get(0).query.contains("cpId=3"));

        // Not counted until the event config has come; it makes the first interstitial shown the
        // activation event (the 3 s spacing between events is lifted for the retries).
        await(() -> {
            sp.setLongValue("tracker_time_interval", 0L);
            AdTracker.getInstance().reportEvent("interstitial_show");
            return sp.getInt("activation_interstitial_show_count", 0) == 1;
        });
        await(() -> sp.getBooleanValue("tracker_interstitial_show_reported", false));
        assertTrue(sp.getBooleanValue("tracker_interstitial_show_reported", false));
        assertEquals("ACTIVATION", server.calls("UserAnalytics.report.v3.php").get(0).json().get("eventType").getAsString());
        // The value from dispatchers() is taken here, and it must not have grown after the second
        // report.
        long dispatchers = dispatchers();

        // A device that gives no Android id still reports (the second interstitial click), with an empty one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        // The same retry loop, now for interstitial_click, until the other-event flag is set.
        await(() -> {
            sp.setLongValue("tracker_time_interval", 0L);
            AdTracker.getInstance().reportEvent("interstitial_click");
            return sp.getBooleanValue("tracker_other_event_reported", false);
        });
        // The second report is OTHER with an empty androidid, so the joined string is "OTHER "
        // with one trailing space.
        assertEquals("OTHER ", server.calls("UserAnalytics.report.v3.php").get(1).json().get("eventType").getAsString()
                + " " + server.calls("UserAnalytics.report.v3.php").get(1).json().get("androidid").getAsString());
        assertTrue(dispatchers() <= dispatchers);
    }

    @Test
    public void adEventAndPushIdReportsReachTheServer() throws Exception {
        AdEventTracker.init(app);
        AdEventTracker.getInstance().trackAdEvent("BANNER", "SHOW", "pos1", 0, "");
        VivoPushManager.initPush(app);
        VivoPushManager.turnOnPush(app);
        // Both reports reach the server asynchronously, so await polls until each path has a
        // recorded call.
        await(() -> !server.calls("/adEvent").isEmpty() && !server.calls("/reportRegId").isEmpty());

        JsonObject event = server.calls("/adEvent").get(0).json();
        assertEquals("BANNER SHOW pos1 " + app.getPackageName(), event.get("adType").getAsString() + " "
                + event.get("adAction").getAsString() + " " + event.get("adSlotId").getAsString() + " " + event.get("pkgName").getAsString());
        JsonObject push = server.calls("/reportRegId").get(0).json();
        assertEquals(app.getPackageName(), push.get("pkgName").getAsString());
        // The reported push id is 32 characters long.
        assertEquals(32, push.get("regId").getAsString().length());
    }

    @Test
    public void legalTextFromServerShowsInTheDetailDialog() throws Exception {
        ProtocolDialog.show(activity, new ProtocolDialogListener() {
            @Override
            public void onAgree() {
            }

            @Override
            public void onDisagree() {
            }
        });
        // Waits until the getUserAgreement content is non-empty; clicking text5 then opens the
        // detail dialog.
        await(() -> !PrivacyManager.getInstance().getContent("getUserAgreement").isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.text5).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        String content = ((TextView) detail.findViewById(R.id.dialog_detail_content)).getText().toString();

        assertEquals("用户协议", ((TextView) detail.findViewById(R.id.dialog_detail_title)).getText().toString());
        assertTrue(content, content.contains("欢迎使用 " + app.getPackageName()));
    }

    /** The legal texts and event thresholds fetched live for the process: leave them to no other test. */
    @After
    public void clearProcessCaches() throws Exception {
        // Entries read "Owner.field". The Ad prefix picks AdTracker and anything else picks
        // PrivacyManager. The part after the dot names the static field, which is read with a null
        // receiver, and a null map is skipped.
        for (String name : new String[] {"PrivacyManager.contentCache", "AdTracker.activationThresholds", "AdTracker.otherThresholds"}) {
            Class<?> owner = name.startsWith("Ad") ? AdTracker.class : PrivacyManager.class;
            Field field = owner.getDeclaredField(name.substring(name.indexOf('.') + 1));
            field.setAccessible(true);
            Map<?, ?> cache = (Map<?, ?>) field.get(null);
            if (cache != null) {
                cache.clear();
            }
        }
    }
}
