/*
 * Exercises the GET and form POST helpers in VolleyUtils against servers from ServerTestBase,
 * collecting each listener outcome as a string in results. A success is recorded as "success", and
 * a failure as its message, or as code and message for the V2 listener. Each test asserts on the
 * list once await sees the expected count. One test starts its own blank-data server, and
 * stopBlank shuts it down after every test.
 */
package com.dalnezo.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalnezo.sdk.api.BaseResponseListener;
import com.dalnezo.sdk.api.BaseResponseV2Listener;
import com.dalnezo.server.ServerTestBase;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class VolleyUtilsTest extends ServerTestBase {
    /**
     * A config endpoint the tests expect to answer with usable data, so each GET to it counts as a
     * success.
     */
    private static final String CONF_URL = "https://config-api.example/adview-api/vivoTfapp/getConfV2";
    private final List<String> results = new ArrayList<>();
    /**
     * Set only by the test that needs it and null otherwise, which is why stopBlank checks for
     * null.
     */
    private HttpServer blank;

    private final BaseResponseListener listener = new BaseResponseListener() {
        @Override
        public void onSuccess(JSONObject data) {
            results.add("success");
        }

        @Override
        public void onFailure(String message) {
            results.add(message);
        }
    };

    @After
    public void stopBlank() {
        if (blank != null) {
            blank.stop(0);
        }
    }

    @Test
    public void formPostPassesTheServersRefusalOn() throws Exception {
        // The event log takes a JSON body: a form body lacks its fields.
        Map<String, String> form = new HashMap<>();
        form.put("adType", "banner");
        VolleyUtils.doPost(activity, "https://events.tracker.example/eventLog/v1/adEvent", form, listener);
        await(() -> !results.isEmpty());
        // The server's refusal text reaches onFailure unchanged, in brackets as it was sent.
        assertEquals("[missing parameter]", results.toString());
    }

    @Test
    public void blankDataFailsEveryGetAndFormPost() throws Exception {
        // The envelope has code 200 but an empty data string, and the helpers must still treat it
        // as a failure.
        blank = envelopeServer("{\"code\":200,\"message\":\"success\",\"data\":\"\"}");
        String url = "http://127.0.0.1:" + blank.getAddress().getPort() + "/";
        VolleyUtils.doGet(activity, url, listener);
        VolleyUtils.doPost(activity, url, new HashMap<String, String>(), listener);
        VolleyUtils.doGet(activity, url, new HashMap<String, String>(), new BaseResponseV2Listener() {
            @Override
            public void onSuccess(JSONObject data) {
                results.add("success");
            }

            @Override
            public void onFailure(int code, String message) {
                results.add(code + " " + message);
            }
        });
        await(() -> results.size() == 3);
        // Responses arrive in any order, so the list is sorted before comparing; "500 data is
        // null" sorts first because '5' comes before 'd'.
        results.sort(null);
        assertEquals("[500 data is null, data is null, data is null]", results.toString());
    }

    @Test
    public void requestsShareOneSetOfDispatcherThreads() throws Exception {
        VolleyUtils.doGet(activity, CONF_URL, listener);
        await(() -> results.size() == 1);
        // The count taken after one finished request is the baseline; three more requests must not
        // raise it.
        long before = dispatchers();
        for (int i = 0; i < 3; i++) {
            VolleyUtils.doGet(activity, CONF_URL, listener);
        }
        await(() -> results.size() == 4);
        assertEquals("[success, success, success, success]", results.toString());
        assertTrue(dispatchers() <= before);
    }
}
