/*
 * Base class for the Robolectric server tests. Before each test it drops the shared Volley request
 * queue, restarts LocalServer, initialises SettingSp and builds a fresh Activity. After each test
 * it stops the server. JUnit runs this @Before ahead of a subclass's, so subclass setup finds
 * settings ready and a server running. The helpers pump the main looper until a condition holds,
 * call YmSdkApi's non-public methods by reflection, read the union SDK stub's log, and start a
 * fixed-reply HTTP server.
 */
package com.dalnezo.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.volley.NetworkDispatcher;
import com.android.volley.RequestQueue;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.VolleyUtils;
import com.dalnezo.sdk.api.YmSdkApi;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each test talks to a fresh server stand-in; the SDK's URLs stay as written. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected LocalServer server;
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        // The old queue is dropped before the new server starts, so an unfinished request from the
        // last test cannot delay requests to the new one.
        freshQueue();
        // Stops any server still running, so start() always gives a fresh one with no recorded
        // calls.
        LocalServer.stop();
        server = LocalServer.start();
        SettingSp.getInstance().init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /**
     * A new process starts without the shared request queue (Robolectric keeps statics between tests,
     * and an earlier test's unfinished request would hold back later ones to its URL).
     */
    public static void freshQueue() throws Exception {
        // The private static queue is reached by reflection. A live queue is stopped so that its
        // dispatcher threads end, and then the field is left null, as in a new process.
        Field field = VolleyUtils.class.getDeclaredField("sRequestQueue");
        field.setAccessible(true);
        if (field.get(null) != null) {
            ((RequestQueue) field.get(null)).stop();
        }
        field.set(null, null);
    }

    /** The live Volley network dispatcher threads: one shared queue keeps their count steady. */
    protected static long dispatchers() {
        // Counts NetworkDispatcher threads across the whole JVM, not just one queue's threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** A plain server on loopback that answers every request with the same envelope (started). */
    public static HttpServer envelopeServer(String envelope) throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back from the server's
        // address. A backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Every path and method gets the same 200 reply. The body length is sent ahead of the
            // body, and close() ends the exchange.
            byte[] body = envelope.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return server;
    }

    /** What the union SDK stand-in logged it was asked, in order. */
    public static List<String> channelLog() {
        List<String> channel = new ArrayList<>();
        // Only the text of each entry logged under the stub's tag is kept, in the order it was
        // logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VivoUnionSDK-stub")) {
            channel.add(item.msg);
        }
        return channel;
    }

    /** Volley answers arrive on the main looper: run it until the condition holds (bounded). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of a 10 ms sleep plus a main looper idle, about three seconds. On
        // timeout it returns quietly, so callers check the condition themselves afterwards. Idling
        // runs the tasks posted to the main looper, where Volley delivers its answers.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Calls a YmSdkApi entry point as the bridge does (they are not public). */
    protected static void sdk(String name, Object... args) throws Exception {
        // The first declared method with a matching name is used, so overloads are not told apart
        // and the arguments must fit that one. The call passes null as the target because the
        // methods are static, and any error the SDK throws arrives wrapped in
        // InvocationTargetException.
        for (Method method : YmSdkApi.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                method.invoke(null, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }
}
