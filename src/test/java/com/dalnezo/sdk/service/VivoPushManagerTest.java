/*
 * Turns push on through VivoPushManager and checks the registration id by reading the debug logs.
 * LogUtil.IS_DEBUG is set first so the manager and the receiver log. The main looper is idled so
 * queued callbacks run before the logs are read.
 */
package com.dalnezo.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalnezo.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Push as AdApiImpl.onCreate starts it. */
@RunWith(RobolectricTestRunner.class)
public class VivoPushManagerTest {

    /**
     * Trimmed messages logged under tag, in order.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg.trim());
        }
        return messages;
    }

    @Test
    public void pushIsTurnedOnAndItsIdReported() {
        Application app = RuntimeEnvironment.getApplication();
        LogUtil.IS_DEBUG = true;
        VivoPushManager.initPush(app);
        VivoPushManager.turnOnPush(app);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> manager = logs("C7SDK@VPushManager");
        assertEquals("TurnOnPush state= 0", manager.get(0));
        // The second manager log carries the regId after its prefix, and what is left must be
        // non-empty.
        String regId = manager.get(1).replace("GetRegId onSuccess regId=", "");
        assertFalse(regId.isEmpty());
        // the receiver the manifest declares is handed the same id
        assertEquals("onReceiveRegId= " + regId, logs("C7SDK@PushMessageReceiverImpl").get(0));
    }
}
