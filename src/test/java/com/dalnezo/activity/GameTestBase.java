/*
 * A shared harness for game tests. Before and after each test it puts static SDK state back to
 * start values by reflection and restarts LocalServer. It also offers helpers to seed consent and
 * strategy, start the game activity, pass looper or real time, and read visible texts. Tests move
 * the main looper forward explicitly through run, waitReal and waitFor, while server answers and
 * bridge timers arrive in real time and are drained 50 ms at a time.
 */
package com.dalnezo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnezo.Config;
import com.dalnezo.ad.AdApiImpl;
import com.dalnezo.ad.AdManager;
import com.dalnezo.ad.vivo.NativeFeedInterstitialAd;
import com.dalnezo.ad.vivo.NativeTplInterstitialAd;
import com.dalnezo.ad.vivo.VivoInterstitialAd;
import com.dalnezo.ad.vivo.VivoSplashAd;
import com.dalnezo.common.internal.YmInitParam;
import com.dalnezo.common.utils.RightAgeUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.sdk.api.YmBridgeApi;
import com.dalnezo.sdk.api.YmBridgeSimpleApi;
import com.dalnezo.sdk.api.YmSdkApi;
import com.dalnezo.sdk.service.OrderRecordStore;
import com.dalnezo.sdk.service.PrivacyManager;
import com.dalnezo.server.ServerTestBase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The app under the manifest's Application, with a fresh server stand-in for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * The manifest's Application instance that Robolectric provides for the test.
     */
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Resets first, so state from an earlier test in this JVM cannot leak in even if its
        // cleanup did not run.
        freshProcess();
        // A device has an id (the attribution reports hash it); Robolectric's has none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d1f0a9c3b7e2468");
        // Stops, then starts, so each test gets a new server even if an earlier one was left
        // running.
        LocalServer.stop();
        LocalServer.start();
    }

    /**
     * Each test runs (and leaves the next one) as a new app process would: the static state the
     * bridge, the ads and the legal texts keep (Robolectric keeps statics between tests) goes back to
     * its start values.
     */
    protected static void freshProcess() throws Exception {
        ServerTestBase.freshQueue();
        // Every static, non-final field of these classes goes back to its type's default.
        for (Class<?> type : new Class<?>[]{YmBridgeApi.class, YmBridgeSimpleApi.class, VivoSplashAd.class, VivoInterstitialAd.class,
                NativeTplInterstitialAd.class, NativeFeedInterstitialAd.class, RightAgeUtil.class, OrderRecordStore.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Finals are skipped because Field.set on a static final field throws
                // IllegalAccessException.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    Class<?> t = field.getType();
                    // Only boolean, int and long get typed zeros; every other type gets null. A
                    // field of another primitive type, such as float, would make set throw, so
                    // these classes must hold only these kinds.
                    field.set(null, t == boolean.class ? false : t == int.class ? 0 : t == long.class ? (Object) 0L : null);
                }
            }
        }
        set(YmBridgeApi.class, "interstitialCounter", 1);
        set(YmBridgeApi.class, "bannerRoundRobinCounter", 1);
        set(YmBridgeApi.class, "bannerPosition", Gravity.BOTTOM);
        set(YmSdkApi.class, "adApi", new AdApiImpl());
        // The legal text cache is cleared in place rather than replaced, so the same map object
        // stays in use.
        Field legalTexts = PrivacyManager.class.getDeclaredField("contentCache");
        legalTexts.setAccessible(true);
        ((Map<?, ?>) legalTexts.get(null)).clear();
    }

    /**
     * Reflective static setter; it throws NoSuchFieldException when the class declares no field of
     * that name.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void stopServer() throws Exception {
        // After each test the server stops first, then statics are reset, so the next test starts
        // clean.
        LocalServer.stop();
        freshProcess();
    }

    /**
     * Consent given and the ad strategy kept from an earlier run (json), as the SDK starts on it: for a
     * publisher the server has no strategy for, so the kept one stays.
     */
    protected void strategy(String json) {
        SettingSp.getInstance().setBooleanValue("privacy_policy_agree", true);
        SettingSp.getInstance().setStringValue("ad_manager_config", json);
        // Starts the SDK with game cp "CQ", pay enabled and the Config ids, and the SDK reads the
        // json just stored.
        YmSdkApi.initApplication(app, new YmInitParam.Builder().setGameCp("CQ").setEnablePay(true)
                .setAppId(Config.UnionParam.APP_ID).setAppKey(Config.UnionParam.APP_KEY)
                .setMediaId(Config.AdsParam.MEDIA_ID).build());
    }

    /** A new strategy kept (json), as the SDK reads it back at its next start. */
    protected void restrategy(String json) {
        SettingSp.getInstance().setStringValue("ad_manager_config", json);
        // Runs AdManager.init again on the new json without starting the SDK over.
        AdManager.getInstance().init(app, SDKUtils.getGameCpId("CQ"), 1);
    }

    /** The game activity, started, with the bridge's first ad loads done. */
    protected ActivityController<YMBridgeActivity> game() {
        // A list holds the controller because the lambda cannot assign a local variable.
        List<ActivityController<YMBridgeActivity>> game = new ArrayList<>();
        loaded(() -> game.add(Robolectric.buildActivity(YMBridgeActivity.class).setup()));
        return game.get(0);
    }

    /** Runs start (a bridge's init) and waits for its first ad loads: the splash, loaded last, stamps its time. */
    protected static void loaded(Runnable start) {
        // Drains work that is already due, so older posts do not count toward the wait.
        run(0);
        // Zeroing the stamp makes the wait below see only a new splash close time.
        SettingSp.getInstance().setLongValue("splash_close_time_millis", 0);
        start.run();
        // waitFor returns false after 5 s without throwing, so a load that never stamps only
        // delays the test.
        waitFor(() -> SettingSp.getInstance().getLongValue("splash_close_time_millis") > 0);
    }

    /** Lets real time pass (at most 5 s) until the condition holds, running what the timers and server post. */
    protected static boolean waitFor(BooleanSupplier condition) {
        // Checks before each 50 ms sleep, for at most 100 rounds, so 100 x 50 ms = 5 s. The final
        // check decides the result.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) waitReal(50);
        return condition.getAsBoolean();
    }

    /** Runs the main looper's work due within ms (the ads' display times run on it). */
    protected static void run(long ms) {
        // Runs the tasks due within ms of looper time, moving the looper clock forward rather than
        // real time.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Lets ms of real time pass (the bridge's timers and the server answers), running what they post. */
    protected static void waitReal(long ms) {
        // Sleeps in 50 ms steps and runs due looper work after each one. ms rounds up to a
        // multiple of 50: 120 gives three steps, or 150 ms, and 0 gives none.
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interruption is rethrown unchecked so the helpers need no throws clause.
                throw new IllegalStateException(e);
            }
            run(0);
        }
    }

    /** The activity the given one started last, or null. */
    protected static String started(Activity activity) {
        // Takes the intent out of the queue, so a second call returns the next one or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The visible texts of the activity's window and of the dialog on top, if one shows. */
    protected static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        // Only the latest dialog counts; older dialogs that are still showing are not read.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Any view that is not VISIBLE, whether INVISIBLE or GONE, hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Every TextView, buttons included, adds its text in brackets and an empty one adds [],
        // which is why tests match "[text]".
        if (view instanceof TextView) out.append('[').append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
