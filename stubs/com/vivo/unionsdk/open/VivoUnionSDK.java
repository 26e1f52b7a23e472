// Stand-in for the channel union SDK (sign-in, billing, missed orders, exit, channel info), stubs/:
// the real SDK is not served. A plain local service: sign-in answers a local account, billing
// answers unpaid unless a test sets it paid, paid orders stay "missed" until reported complete;
// channel info is read only after initSdk.
// Every answer goes through the main looper, as the real callbacks would.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK-stub";
    /** Pay result codes: 0 paid; anything else is a failure to the caller. */
    public static final int PAY_RESULT_PAID = 0;
    public static final int PAY_RESULT_UNPAID = -2;

    private static boolean paid;
    private static boolean loginCancelled;
    private static Context appContext;
    private static boolean initialized;
    private static VivoAccountCallback accountCallback;
    private static MissOrderEventHandler missOrderEventHandler;
    /** Paid orders not yet reported complete, by transNo. */
    private static final Map<String, OrderResultInfo> unfinishedOrders = new LinkedHashMap<>();
    private static int transSeq;

    /** Only tests call this: later payments answer paid (true) or unpaid (false, the default). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Only tests call this: later sign-ins are cancelled by the user (true) or succeed (false). */
    public static void setLoginCancelled(boolean cancelled) {
        loginCancelled = cancelled;
    }

    /** Only tests call this: the user signs out of the channel account, as from its own screen. */
    public static void signOut() {
        final VivoAccountCallback callback = accountCallback;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoAccountLogout(0);
            }
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Only a flag is set and logged here; the context and isDebug are ignored, while the real
     * initSdk sets the SDK up for the given app id.
     */
    public static void initSdk(Context context, String appId, boolean isDebug, VivoConfigInfo configInfo) {
        initialized = true;
        Log.i(TAG, "initSdk appId=" + appId + " passPrivacy=" + configInfo.passPrivacy);
    }

    public static void onPrivacyAgreed(Context context) {
        appContext = context.getApplicationContext();
        Log.i(TAG, "onPrivacyAgreed " + appContext.getPackageName());
    }

    /** Channel info is the package of the app that agreed to the privacy policy; "" before that or before initSdk. */
    public static void getChannelInfo(final ChannelInfoCallback callback) {
        // The real SDK reads the channel information carried by the installed package instead of
        // returning the package name.
        final String channelInfo = appContext == null || !initialized ? "" : appContext.getPackageName();
        post(new Runnable() {
            @Override
            public void run() {
                callback.onReadResult(channelInfo);
            }
        });
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /**
     * No sign-in screen is shown here. The answer is posted at once: a cancel if
     * setLoginCancelled(true) was called, otherwise "player", a uid from the package name's hash
     * and a random token. The real SDK has the user sign in to a channel account.
     */
    public static void login(final Activity activity) {
        final VivoAccountCallback callback = accountCallback;
        if (callback == null) {
            Log.e(TAG, "login without an account callback");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (loginCancelled) {
                    callback.onVivoAccountLoginCancel();
                } else {
                    String uid = "local" + Integer.toHexString(activity.getPackageName().hashCode());
                    callback.onVivoAccountLogin("player", uid, UUID.randomUUID().toString());
                }
            }
        });
    }

    public static void reportLoginResult(Activity activity, String code, String msg) {
        Log.i(TAG, "reportLoginResult code=" + code + " msg=" + msg);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderEventHandler = handler;
    }

    /** Hands the registered handler every paid order not yet reported complete. */
    public static void queryMissOrderResult(String uid) {
        final MissOrderEventHandler handler = missOrderEventHandler;
        if (handler == null) {
            return;
        }
        final List<OrderResultInfo> orders;
        synchronized (unfinishedOrders) {
            orders = new ArrayList<>(unfinishedOrders.values());
        }
        post(new Runnable() {
            @Override
            public void run() {
                handler.process(orders);
            }
        });
    }

    /**
     * No cashier is shown and the signature is not checked here; the result follows setPaid alone.
     * The real SDK takes the user through payment in its own screens.
     */
    public static void payV2(Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        final boolean isPaid = paid;
        final OrderResultInfo info;
        synchronized (unfinishedOrders) {
            info = new OrderResultInfo(payInfo.cpOrderNo, isPaid ? "T" + System.currentTimeMillis() + (++transSeq) : "");
            if (isPaid) {
                unfinishedOrders.put(info.getTransNo(), info);
            }
        }
        Log.i(TAG, "payV2 cpOrderNo=" + payInfo.cpOrderNo + " amount=" + payInfo.orderAmount + " paid=" + isPaid);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(isPaid ? PAY_RESULT_PAID : PAY_RESULT_UNPAID, info);
            }
        });
    }

    public static void reportOrderComplete(List<String> transNoList, boolean isReOrder) {
        synchronized (unfinishedOrders) {
            for (String transNo : transNoList) {
                unfinishedOrders.remove(transNo);
            }
        }
        Log.i(TAG, "reportOrderComplete " + transNoList + " isReOrder=" + isReOrder);
    }

    public static void exit(final Activity activity, final VivoExitCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage("确定退出游戏吗？")
                        .setCancelable(false)
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onExitConfirm();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onExitCancel();
                            }
                        })
                        .show();
            }
        });
    }
}
