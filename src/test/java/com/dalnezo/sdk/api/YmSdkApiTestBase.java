/*
 * Base class for YmSdkApi tests under Robolectric. Before each test it clears the server queue,
 * initializes SettingSp with consent already stored, starts the SDK through initApplication and
 * builds a set-up activity. Subclasses move time with idle, reach views through content and click,
 * and pass rec proxies as listeners so every callback lands in events.
 */
package com.dalnezo.sdk.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalnezo.common.internal.YmInitParam;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.server.ServerTestBase;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts the SDK as the app does (consent given) on a plain activity; listeners record their callbacks. */
@RunWith(RobolectricTestRunner.class)
public abstract class YmSdkApiTestBase {
    protected Activity activity;
    /**
     * Callback method names from every rec proxy, in call order; each test instance has its own
     * list.
     */
    protected final List<String> events = new ArrayList<>();

    @Before
    public void startSdk() throws Exception {
        ServerTestBase.freshQueue();
        SettingSp.getInstance().init(RuntimeEnvironment.getApplication());
        // Consent is stored before initApplication so the SDK starts as it does after the user
        // agrees.
        SettingSp.getInstance().setBooleanValue("privacy_policy_agree", true);
        initApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        idle(0);
    }

    protected void initApplication() {
        YmSdkApi.initApplication(RuntimeEnvironment.getApplication(),
                new YmInitParam.Builder().setGameCp("YZY").setMediaId("media").build());
    }

    protected static void idle(long ms) {
        // Runs main-looper tasks due within ms, advancing its clock; 0 runs only what is already
        // due.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    protected ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /** Clicks the first view under root whose content description is desc. */
    protected static void click(View root, String desc) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, desc, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // If nothing matches, get(0) throws and the test fails.
        found.get(0).performClick();
    }

    /** A listener that records each callback's name (and attaches a view it is handed). */
    @SuppressWarnings("unchecked")
    protected <T> T rec(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Object methods are answered here and not recorded: equals compares identity,
            // hashCode uses the identity hash, and toString returns the interface name.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : type.getName();
            }
            events.add(method.getName());
            // Only the first argument is checked; a View there is added to the content at
            // MATCH_PARENT in both directions.
            if (args != null && args[0] instanceof View) {
                activity.addContentView((View) args[0], new FrameLayout.LayoutParams(-1, -1));
            }
            return null;
        });
    }
}
