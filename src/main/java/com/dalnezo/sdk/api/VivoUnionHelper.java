/*
 * Drives the channel account and payment lifecycle against VivoUnionSDK and reports login results
 * to Unity through JniUtil. login registers an account callback, then fires the SDK login after a
 * delay. A non-empty uid is saved as login_uid, and when server login is enabled, reportLogin
 * trades it for a token pair that fetchUserInfo uses to build the user JSON sent as
 * OnLoginSuccess. Every failure along that chain ends in OnLoginFail, while cancel or logout opens
 * a blocking dialog that either restarts login or exits the process. The remaining methods record
 * missed orders and forward pay, query and completion calls to the SDK.
 */
package com.dalnezo.sdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.dalnezo.common.utils.JniUtil;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.MD5Util;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.VolleyUtils;
import com.dalnezo.sdk.channel.vivo.unionads.R;
import com.dalnezo.sdk.service.OrderRecordStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoUnionHelper {
    private static final String TAG = "C7SDK@VivoUnionHelper";

    /**
     * Last uid from the account callback. login skips the SDK login call while this is non-empty,
     * and logout clears it so the next login prompts again.
     */
    public static String loginUid;

    /**
     * 登录接口，延迟调起登录
     */
    public static void login(final Activity activity, long delayed) {
        LogUtil.i(TAG, "login........");
        LogUtil.i(TAG, "isEnableServerLogin=" + SDKUtils.isEnableServerLogin());

        // Registered on each call, ahead of the delayed login, so the SDK result always has a
        // receiver.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String username, String uid, String token) {
                loginUid = uid;

                // An empty uid is ignored entirely: nothing is stored, reported or sent to Unity.
                if (!TextUtils.isEmpty(uid)) {
                    // Persisted so VivoPayHelper.buildPayInfo can use it as the ext uid for later
                    // orders.
                    SettingSp.getInstance().setStringValue("login_uid", uid);

                    placeholder(activity);
                    // Reports the login result to the SDK before, and regardless of, the server
                    // check below.
                    VivoUnionSDK.reportLoginResult(activity, "0", "");

                    // With server login disabled, no token is fetched and this class sends neither
                    // OnLoginSuccess nor OnLoginFail for the login.
                    if (SDKUtils.isEnableServerLogin()) {
                        reportLogin(activity, uid, username);
                    }
                }

            }

            @Override
            public void onVivoAccountLoginCancel() {
                // 用户点了取消
                showReloginDialog(activity);
            }

            @Override
            public void onVivoAccountLogout(int code) {
                // 退出账号：提醒重新登录
                loginUid = null;
                // Cancel and logout lead to the same blocking dialog; only logout resets loginUid.
                showReloginDialog(activity);
            }
        });

        // With a uid already known, the SDK login is not triggered again, although the callback
        // above is still registered.
        if (TextUtils.isEmpty(loginUid)) {
            // A one-shot Timer whose task cancels its own timer after calling login, so its thread
            // ends. The login runs off the UI thread after the given delay, for example 1500 ms
            // from loginDelayed or 500 ms from the dialog.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    VivoUnionSDK.login(activity);
                    timer.cancel();
                }
            }, delayed);
        }
    }

    public static void placeholder(Activity activity) {

    }

    /**
     * Fetches the profile with the stored token and sends the OnLoginSuccess JSON to Unity. On
     * errCode 10007 it refreshes both tokens and calls itself again; every other outcome ends in
     * OnLoginFail.
     */
    public static void fetchUserInfo(Activity activity) {
        // Reads the token saved by reportLogin or by a refresh; without it, Unity is told the
        // login failed and no request is sent.
        String token = SettingSp.getInstance().getStringValue("user_login_token");
        if (TextUtils.isEmpty(token)) {
            LogUtil.e(TAG, "GetUserInfo token is null");
            JniUtil.javaCallUnity("AndroidCallback", "OnLoginFail", "");
            return;
        }

        String getUserInfoUrl = "https://payapi.server.example/legend/vivoApkGamerApi/v1/get/userInfo";

        Map<String, String> headers = new HashMap<>();
        // The raw token goes into the Authorization header with no scheme prefix.
        headers.put("Authorization", token);

        VolleyUtils.doGet(activity, getUserInfoUrl, headers, new BaseResponseV2Listener() {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.i(TAG, "GetUserInfo Success Param：" + response.toString());
                if (response != null) {
                    String uid = response.optString("uid", "");
                    String openId = response.optString("openId", "");
                    String nickname = response.optString("nickname", "");
                    String avatarUrl = response.optString("avatarUrl", "");

                    // Both uid and openId are required; a missing one ends the login as failed.
                    if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(openId)) {
                        JniUtil.javaCallUnity("AndroidCallback", "OnLoginFail", "");
                        return;
                    }

                    JSONObject userInfo = new JSONObject();
                    try {
                        String pkgName = SDKUtils.getPackageName(activity);
                        userInfo.put("pkgName", pkgName);
                        // The appKey sent to Unity is the MD5 of the package name, and openId, not
                        // uid, goes out as userId.
                        userInfo.put("appKey", MD5Util.getMD5String(pkgName));
                        userInfo.put("userId", openId);
                        userInfo.put("uid", uid);
                        userInfo.put("avatar", avatarUrl);
                    } catch (JSONException ex) {
                        LogUtil.e(TAG, ex.getMessage());
                    }
                    JniUtil.javaCallUnity("AndroidCallback", "OnLoginSuccess", userInfo.toString());

                } else {
                    JniUtil.javaCallUnity("AndroidCallback", "OnLoginFail", "");
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                LogUtil.e(TAG, "GetUserInfo Fail errCode：" + errCode + " ErrMsg：" + errMsg);

                // Only errCode 10007 starts a refresh through the stored refresh token; any other
                // failure code ends the login as failed.
                if (errCode == 10007) {
                    // 刷新token后重新获取
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", SettingSp.getInstance().getStringValue("user_login_refresh_token"));

                    VolleyUtils.doGet(activity, "https://payapi.server.example/legend/vivoApkGamerApi/v1/auth/refreshToken", headers, new BaseResponseV2Listener() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            LogUtil.i(TAG, "GetUserInfo RefreshToken Success errcode：" + response.optInt("errcode", -1));
                            if (response != null) {
                                int errCode = response.optInt("errcode", -1);
                                if (errCode == 0) {
                                    String token = response.optString("token", "");
                                    String refreshToken = response.optString("refreshToken", "");

                                    if (TextUtils.isEmpty(token) || TextUtils.isEmpty(refreshToken)) {
                                        JniUtil.javaCallUnity("AndroidCallback", "OnLoginFail", "");
                                        return;
                                    }

                                    // The new pair replaces the old one before fetchUserInfo is
                                    // re-entered, so the retry reads the refreshed token from
                                    // SettingSp.
                                    SettingSp.getInstance().setStringValue("user_login_token", token);
                                    SettingSp.getInstance().setStringValue("user_login_refresh_token", refreshToken);
                                    fetchUserInfo(activity);
                                } else {
                                    JniUtil.javaCallUnity("AndroidCallback", "OnLoginFail", "");
                                }
                            } else {
                                JniUtil.javaCallUnity("AndroidCallback", "OnLoginFail", "");
                            }
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            LogUtil.e(TAG, "GetUserInfo RefreshToken Fail errCode：" + errCode + ", errMsg：" + errMsg);
                            JniUtil.javaCallUnity("AndroidCallback", "OnLoginFail", "");
                        }
                    });
                } else {
                    JniUtil.javaCallUnity("AndroidCallback", "OnLoginFail", "");
                }
            }
        });
    }

    /**
     * Fixed 1500 ms delay before the SDK login.
     */
    public static void loginDelayed(final Activity activity) {
        login(activity, 1500);
    }

    /**
     * 显示重新登录弹窗
     */
    public static void showReloginDialog(Activity activity) {
        // Posted to the UI thread because dialogs must be built there and the callers include SDK
        // account callbacks.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    View dialogView = LayoutInflater.from(activity).inflate(R.layout.ym_dialog_two_btn, null, false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.DuiaAlertDialogBackground);
                    // Not cancelable, so back presses and outside touches cannot dismiss it and
                    // the user must pick a button.
                    builder.setView(dialogView)
                            .setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();

                    // 获取布局中的控件
                    TextView titleTextView = dialogView.findViewById(R.id.dialog_title);
                    TextView messageTextView = dialogView.findViewById(R.id.dialog_message);
                    Button okButton = dialogView.findViewById(R.id.dialog_ok);
                    Button cancelButton = dialogView.findViewById(R.id.dialog_cancel);

                    // 设置控件的属性值
                    titleTextView.setText("登录提示");
                    messageTextView.setText("该游戏包为 vivo 渠道联运包，根据国家健康系统限制，您必须使用 vivo 账号登录才能继续游戏。");
                    okButton.setText("重新登录");
                    cancelButton.setText("退出游戏");

                    // 设置按钮的点击事件
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Restarts login after 500 ms; the SDK login fires again only while
                            // loginUid is empty.
                            login(activity, 500);
                        }
                    });

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            // 退出游戏
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    System.exit(0);
                                    this.cancel();
                                }
                            }, 500);
                            activity.finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 登录校验
     *
     * @param openId openid
     */
    public static void reportLogin(Activity activity, String openId, String username) {
        // Posts the package name, the uid as openid and the user name. A reply with errcode 0 and
        // both tokens stores them and continues in fetchUserInfo; anything else sends OnLoginFail.
        JSONObject object = new JSONObject();

        try {
            String pkgName = SDKUtils.getPackageName(activity);
            object.put("pkgName", pkgName);
            object.put("openid", openId);
            object.put("userName", username);
        } catch (JSONException ex) {
            LogUtil.e(TAG, ex.getMessage());
        }
        LogUtil.i(TAG, "ReportLogin UserInfo=" + object.toString());

        String loginURL = "https://payapi.server.example/legend/vivoApkGamerApi/v1/auth/login";

        VolleyUtils.doPost(activity, loginURL, object, new BaseResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.i(TAG, "ReportLogin Success errcode：" + response.optInt("errcode", -1));

                // 登录认证成功, 再调用接口获取用户信息
                if (response != null) {
                    int errCode = response.optInt("errcode", -1);
                    // errcode defaults to -1 when absent, so a reply without it counts as a
                    // failure.
                    if (errCode == 0) {
                        String token = response.optString("token", "");
                        String refreshToken = response.optString("refreshToken", "");

                        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(refreshToken)) {
                            JniUtil.javaCallUnity("AndroidCallback", "OnLoginFail", "");
                            return;
                        }

                        // Stored first because fetchUserInfo reads the token from SettingSp and
                        // does not take it as an argument.
                        SettingSp.getInstance().setStringValue("user_login_token", token);
                        SettingSp.getInstance().setStringValue("user_login_refresh_token", refreshToken);
                        fetchUserInfo(activity);
                    } else {
                        JniUtil.javaCallUnity("AndroidCallback", "OnLoginFail", "");
                    }
                } else {
                    JniUtil.javaCallUnity("AndroidCallback", "OnLoginFail", "");
                }
            }

            @Override
            public void onFailure(String errMsg) {
                LogUtil.e(TAG, "ReportLogin Fail ErrMsg：" + errMsg);
                JniUtil.javaCallUnity("AndroidCallback", "OnLoginFail", "");
            }
        });
    }

    /**
     * 注册丢单事件处理，记录未完成的订单
     */
    public static void registerMissOrderHandler(Context context) {
        LogUtil.i(TAG, "Pay registerMissOrderEventHandler");

        // The SDK hands over a list of orders. Each order with both a cp order number and a trans
        // number is recorded in OrderRecordStore once, keyed by its cp order number.
        VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
            @Override
            public void process(List<OrderResultInfo> orderResultInfos) {
                if (orderResultInfos != null && orderResultInfos.size() > 0) {
                    for (OrderResultInfo orderResultInfo : orderResultInfos) {
                        try {
                            // 得到某一单的订单信息
                            OrderResultInfo orderInfo = orderResultInfo;
                            String cpOrderNumber = orderInfo.getCpOrderNumber();
                            String vivoOrder = orderInfo.getTransNo();

                            if (!TextUtils.isEmpty(cpOrderNumber) && !TextUtils.isEmpty(vivoOrder)) {
                                String missingTransNo = OrderRecordStore.getInstance().queryMissOrder(cpOrderNumber);
                                // Duplicate guard: an order already recorded is not added again.
                                if (TextUtils.isEmpty(missingTransNo)) {
                                    LogUtil.i(TAG, "RegisterMissOrderEventHandler insert miss order CpOrderNumber=" + cpOrderNumber);
                                    OrderRecordStore.getInstance().addMissOrder(cpOrderNumber);
                                }
                            }
                        } catch (Exception ex) {

                        }
                    }
                }
            }
        });
    }

    /**
     * 手动补单
     */
    public static void queryMissOrderResult() {
        VivoUnionSDK.queryMissOrderResult("");
    }

    /**
     * 支付
     */
    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        VivoUnionSDK.payV2(activity, payInfo, callback);
    }

    /**
     * 上报订单完成
     */
    public static void reportOrderComplete(List<String> orderList, boolean isSend){
        VivoUnionSDK.reportOrderComplete(orderList, isSend);
    }
}
