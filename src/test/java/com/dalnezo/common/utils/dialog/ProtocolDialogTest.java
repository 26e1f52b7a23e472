/*
 * Shows ProtocolDialog on a plain activity before each test and drives its buttons and links. The
 * listener records which choice fired together with what isUserAgreeAgreement returns at that
 * moment, proving the stored consent is already updated when the callback runs. The link tests
 * follow the started intent into PrivacyPolicyActivity and check its title and loaded URL. The cp
 * name stored in SettingSp is the same value the link tests pass to SDKUtils, so the expected URLs
 * match.
 */
package com.dalnezo.common.utils.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.page.activity.PrivacyPolicyActivity;
import com.dalnezo.sdk.channel.vivo.unionads.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProtocolDialogTest {
    private Activity activity;
    private final List<String> choices = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // SettingSp is initialised before any value is written, and again for every test.
        SettingSp.getInstance().init(activity.getApplicationContext());
        SettingSp.getInstance().setStringValue("game_cp_name", "YZY");
        ProtocolDialog.show(activity, new ProtocolDialogListener() {
            @Override
            public void onAgree() {
                choices.add("agree:" + ProtocolDialog.isUserAgreeAgreement());
            }

            @Override
            public void onDisagree() {
                choices.add("disagree:" + ProtocolDialog.isUserAgreeAgreement());
            }
        });
        // Idling the main looper lets the dialog actually show before the tests fetch it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looked up again on each call as ShadowDialog's most recently shown dialog.
     */
    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeStoresConsentAndCloses() {
        dialog().findViewById(R.id.dialog_yes).performClick();
        assertEquals("[agree:true]", choices.toString());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void disagreeStoresRefusalAndCloses() {
        // Consent is set to true first, so the test shows that disagreeing actively stores false
        // rather than leaving an earlier false.
        ProtocolDialog.setUserAgreeAgreement(true);
        dialog().findViewById(R.id.dialog_no).performClick();
        assertEquals("[disagree:false]", choices.toString());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void eachLinkOpensThePageItNames() {
        assertPage(R.id.text5, "用户协议", SDKUtils.getAgreementUrl("YZY"));
        assertPage(R.id.text7, "隐私政策", SDKUtils.getPrivacyUrl("YZY"));
    }

    private void assertPage(int linkId, String title, String url) {
        dialog().findViewById(linkId).performClick();
        // A link click starts an activity; its intent is taken from the shadow's queue of started
        // activities and built into a real page.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        WebView webView = page.findViewById(R.id.wv_webview);
        // The WebView's last loaded URL must be the agreement or privacy address for the same cp
        // name.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
