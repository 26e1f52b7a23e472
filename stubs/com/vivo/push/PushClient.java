// Stand-in for the channel push SDK's client (stubs/: the real SDK is not served). A plain local
// service: push turns on once initialized with the privacy statement agreed; the regId is derived
// from the app's package and also handed to the app's declared push receiver. Answers go through
// the main looper, as the real callbacks would.
package com.vivo.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.vivo.push.util.VivoPushException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushClient {
    private static final String TAG = "PushClient-stub";
    /** State/error code when push is used before initialize or before it is turned on. */
    public static final int STATE_NOT_READY = 101;
    private static PushClient instance;

    private final Context context;
    private boolean initialized;
    private boolean pushOn;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void initialize(PushConfig config) throws VivoPushException {
        if (config == null || !config.agreePrivacyStatement) {
            throw new VivoPushException("privacy statement not agreed");
        }
        initialized = true;
    }

    /** Throws unless the app's manifest declares a receiver extending OpenClientPushMessageReceiver. */
    public void checkManifest() throws VivoPushException {
        if (findReceiver() == null) {
            throw new VivoPushException("no push message receiver declared in the manifest");
        }
    }

    /**
     * Only a local flag changes here, taken from whether initialize succeeded. The real SDK asks
     * the device's push service to turn push on and reports that service's answer.
     */
    public void turnOnPush(final IPushActionListener listener) {
        pushOn = initialized;
        final int state = pushOn ? 0 : STATE_NOT_READY;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStateChanged(state);
                if (state == 0) {
                    ComponentName receiver = findReceiver();
                    if (receiver != null) {
                        context.sendBroadcast(new Intent().setComponent(receiver)
                                .putExtra(OpenClientPushMessageReceiver.EXTRA_REG_ID, regId()));
                    }
                }
            }
        });
    }

    public void getRegId(final IPushQueryActionListener listener) {
        final boolean on = pushOn;
        post(new Runnable() {
            @Override
            public void run() {
                if (on) {
                    listener.onSuccess(regId());
                } else {
                    listener.onFail(STATE_NOT_READY);
                }
            }
        });
    }

    /**
     * The regId here is a name-based UUID of the package name without dashes, so every install of
     * the app gets the same one, while the real push service assigns each device its own.
     */
    private String regId() {
        byte[] name = context.getPackageName().getBytes(StandardCharsets.UTF_8);
        return UUID.nameUUIDFromBytes(name).toString().replace("-", "");
    }

    private ComponentName findReceiver() {
        try {
            ActivityInfo[] receivers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            if (receivers != null) {
                for (ActivityInfo receiver : receivers) {
                    if (OpenClientPushMessageReceiver.class.isAssignableFrom(Class.forName(receiver.name))) {
                        return new ComponentName(context, receiver.name);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "findReceiver " + e);
        }
        return null;
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
