/*
 * Implements the payment API on top of the vivo union SDK in two styles. The first style (onPay,
 * onPaySendOk, onQueryMissOrder) keeps orders in OrderRecordStore locally, records each SDK result
 * there and later reports completion from the stored rows. The V2 style (onPayV2, onPaySendOkV2,
 * onQueryMissOrderV2) has the game server create the order and verify payment. It reconciles
 * delivery through the server's missed-order list plus local reward-issued and miss-order markers.
 * Settings in SettingSp (pay switch, login uid, tokens, app id) gate and parameterise every
 * request.
 */
package com.dalnezo.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.dalnezo.common.utils.GsonUtils;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.VolleyUtils;
import com.dalnezo.sdk.api.BaseResponseListener;
import com.dalnezo.sdk.api.OrderBean;
import com.dalnezo.sdk.api.PayParams;
import com.dalnezo.sdk.api.VivoPayHelper;
import com.dalnezo.sdk.api.VivoUnionHelper;
import com.dalnezo.sdk.service.OrderRecordStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VivoPayImpl implements PayApi {

    /**
     * Order number of the latest PayInfo request. It is written by createPayRequest(PayInfo) and
     * read only for logging in the onPay result callback.
     */
    private String tradeNum;

    /**
     * Pays straight through the vivo SDK, with no server order and no local record. When payment
     * is switched off it shows a toast and returns, and the listener is not called. SDK result
     * codes map as follows: 0 is success, -1 is cancelled, -100 is an unknown state needing a
     * query, and anything else is failure.
     */
    @Override
    public void onPay(final Activity activity, PayInfo info, final PayCallbackListener listener) {
        if (!SettingSp.getInstance().getBooleanValue("is_enable_pay", false)) {
            SDKUtils.showToast(activity, "未启用支付功能");
            return;
        }
        LogUtil.i("C7SDK Pay", "onPay");
        // The pay info is built from the login uid held by VivoUnionHelper and from the order bean
        // returned by createPayRequest, which also sets tradeNum.
        VivoPayInfo payInfo = VivoPayHelper.buildPayInfo(VivoUnionHelper.loginUid, createPayRequest(info));
        VivoUnionHelper.payV2(activity, payInfo, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
                LogUtil.i("C7SDK Pay", "onVivoPayResult: " + orderResultInfo.getTransNo());
                LogUtil.i("C7SDK Pay", "CpOrderNumber: " + tradeNum + " i = " + code);
                // Built before the branch so every outcome, including cancel, carries the same
                // uid, cp order number and trans number.
                PayOrderResultInfo info = new PayOrderResultInfo(VivoUnionHelper.loginUid, orderResultInfo.getCpOrderNumber(), orderResultInfo.getTransNo());
                if (code == 0) {
                    LogUtil.i("C7SDK Pay", "支付成功");
                    LogUtil.i("C7SDK Pay", "sendCompleteOrderNotification: " + orderResultInfo.getTransNo());
                    listener.onSuccess("支付成功", info);
                } else if (code == -1) {
                    LogUtil.i("C7SDK Pay", "取消支付");
                    listener.onFailure(code, "取消支付", info);
                } else if (code == -100) {
                    LogUtil.i("C7SDK Pay", "未知状态，请查询订单");
                    listener.onFailure(code, "未知状态，请查询订单", info);
                } else {
                    LogUtil.i("C7SDK Pay", "支付失败");
                    listener.onFailure(code, "支付失败", info);
                }
            }
        });
    }

    /**
     * Called once the game has delivered for a locally stored order. It reports completion to the
     * vivo SDK and then deletes the row. The reorder flag sent to the SDK is true only when the
     * stored isReOrder value is 1.
     */
    @Override
    public void onPaySendOk(Activity activity, String cpOrderId) {
        LogUtil.i("C7SDK Pay", "PaySendOk Start cpOrderId=" + cpOrderId);
        if (!TextUtils.isEmpty(cpOrderId)) {
            OrderInfo orderInfo = null;
            // A lookup failure is logged and treated like a missing order, so nothing is reported
            // or deleted.
            try {
                orderInfo = OrderRecordStore.getInstance().findOrder(cpOrderId);
                LogUtil.i("C7SDK Pay", GsonUtils.parseBeanToJson(orderInfo));
            } catch (Exception e) {
                LogUtil.e("", e.getMessage());
            }
            if (orderInfo != null) {
                try {
                    // Without a trans number there is nothing to report, but the row is still
                    // deleted.
                    if (!TextUtils.isEmpty(orderInfo.getTransNo())) {
                        List<String> transNoList = new ArrayList<>();
                        transNoList.add(orderInfo.getTransNo());
                        VivoUnionHelper.reportOrderComplete(transNoList, orderInfo.getIsReOrder() == 1);
                    }
                    // Deletion follows the report inside the same try, so if reporting throws, the
                    // row stays and can be processed on a later call.
                    OrderRecordStore.getInstance().deleteOrder(cpOrderId);
                } catch (Exception e) {
                    LogUtil.e("", e.getMessage());
                }
            }
        }
        LogUtil.i("C7SDK Pay", "PaySendOk End cpOrderId=" + cpOrderId);
    }

    /**
     * Confirms V2 delivery by asking the server for the order status by bill number. On a
     * confirmed payment it reports completion to the vivo SDK, clears the local miss-order and
     * reward-issued markers, and tells the server the reward was given. If the status cannot be
     * confirmed, it stores a reward-issued marker instead so onQueryMissOrderV2 can finish the
     * report later. The request is asynchronous, so the End log is written before any reply
     * arrives.
     */
    @Override
    public void onPaySendOkV2(Activity activity, String cpOrderId) {
        LogUtil.i("C7SDK Pay", "PaySendOkV2 Start cpOrderId=" + cpOrderId);
        if (!TextUtils.isEmpty(cpOrderId)) {
            String url = "https://api.paysdk.example/legend/vivoApkGamerApi/v1/gameOrder/queryOrderStatus";
            JSONObject queryOrderStatusParam = new JSONObject();
            try {
                queryOrderStatusParam.put("appId", SettingSp.getInstance().getStringValue("vivo_app_id", ""));
                queryOrderStatusParam.put("userId", SettingSp.getInstance().getStringValue("login_uid", ""));
                queryOrderStatusParam.put("billNo", cpOrderId);
            } catch (JSONException e) {
                LogUtil.e("C7SDK Pay", e.getMessage());
            }
            LogUtil.i("C7SDK Pay", "PaySendOkV2 queryOrderStatusParam=" + queryOrderStatusParam.toString());
            // Posted without custom headers, unlike the create-order request, which sends the
            // Authorization token.
            VolleyUtils.doPost(activity, url, queryOrderStatusParam, new BaseResponseListener() {
                @Override
                public void onFailure(String errMsg) {
                    LogUtil.e("C7SDK Pay", "PaySendOkV2 Fail errMsg=" + errMsg);
                    try {
                        // The marker is added only when absent, so repeated failures for one order
                        // leave a single record.
                        String rewardIssued = OrderRecordStore.getInstance().queryRewardIssued(cpOrderId);
                        if (TextUtils.isEmpty(rewardIssued)) {
                            OrderRecordStore.getInstance().addRewardIssued(cpOrderId);
                        }
                    } catch (Exception e) {
                        LogUtil.i("C7SDK Pay", e.getMessage());
                    }
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    // A null reply is ignored entirely: no marker is stored and nothing is
                    // reported.
                    if (jsonObject != null) {
                        LogUtil.i("C7SDK Pay", "QueryOrderStatus Success param=" + jsonObject.toString());
                        int errcode = jsonObject.optInt("errcode", -1);
                        String tradeStatus = jsonObject.optString("tradeStatus", "");
                        String transNo = jsonObject.optString("transNo", "");
                        // All four checks must pass. A paid status without a trans number falls to
                        // the else branch and is handled like a failed query.
                        if (errcode == 0 && !TextUtils.isEmpty(tradeStatus) && tradeStatus.equals("0000") && !TextUtils.isEmpty(transNo)) {
                            String missOrder = "";
                            try {
                                missOrder = OrderRecordStore.getInstance().queryMissOrder(cpOrderId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A stored miss-order entry for this bill number makes the SDK report
                            // a reorder. No entry, or a failed lookup, gives false.
                            boolean isReOrder = !TextUtils.isEmpty(missOrder);
                            LogUtil.i("C7SDK Pay", "PaySendOkV2 reportOrderComplete isReOrder=" + isReOrder);
                            List<String> transNoList = new ArrayList<>();
                            transNoList.add(transNo);
                            VivoUnionHelper.reportOrderComplete(transNoList, isReOrder);
                            // Each marker is removed in its own try, so a failure clearing one
                            // does not prevent clearing the other.
                            try {
                                OrderRecordStore.getInstance().removeMissOrder(cpOrderId);
                            } catch (Exception e) {
                                LogUtil.i("C7SDK Pay", e.getMessage());
                            }
                            try {
                                OrderRecordStore.getInstance().removeRewardIssued(cpOrderId);
                            } catch (Exception e) {
                                LogUtil.i("C7SDK Pay", e.getMessage());
                            }
                            LogUtil.i("C7SDK Pay", "PaySendOkV2 reportOrderComplete transNo=" + transNo + " completed!");
                            String urlReportGiveReward = "https://api.paysdk.example/legend/vivoApkGamerApi/v1/gameOrder/reportGiveReward";
                            JSONObject reportGiveRewardParam = new JSONObject();
                            try {
                                reportGiveRewardParam.put("appId", SettingSp.getInstance().getStringValue("vivo_app_id", ""));
                                reportGiveRewardParam.put("userId", SettingSp.getInstance().getStringValue("login_uid", ""));
                                reportGiveRewardParam.put("billNo", cpOrderId);
                            } catch (JSONException e) {
                                LogUtil.e("C7SDK Pay", e.getMessage());
                            }
                            // The reward report is fire-and-forget: both outcomes are only logged
                            // and no local state changes.
                            VolleyUtils.doPost(activity, urlReportGiveReward, reportGiveRewardParam, new BaseResponseListener() {
                                @Override
                                public void onFailure(String errMsg) {
                                    LogUtil.e("C7SDK Pay", "ReportGiveReward Fail errMsg=" + errMsg);
                                }

                                @Override
                                public void onSuccess(JSONObject jsonObject) {
                                    LogUtil.i("C7SDK Pay", "ReportGiveReward Success");
                                }
                            });
                        } else {
                            // Covers a nonzero errcode, a status other than "0000" or an empty
                            // trans number. Recording the order as reward-issued lets
                            // onQueryMissOrderV2 complete it on a later run.
                            try {
                                String rewardIssued = OrderRecordStore.getInstance().queryRewardIssued(cpOrderId);
                                if (TextUtils.isEmpty(rewardIssued)) {
                                    OrderRecordStore.getInstance().addRewardIssued(cpOrderId);
                                }
                            } catch (Exception e) {
                                LogUtil.i("C7SDK Pay", e.getMessage());
                            }
                        }
                    }
                }
            });
        }
        LogUtil.i("C7SDK Pay", "PaySendOkV2 End cpOrderId=" + cpOrderId);
    }

    /**
     * Entry point for a V2 purchase. Checks run in this order: network, pay switch, login uid,
     * stored token, order id; each failure calls the callback with 500 and returns before any
     * request. It then posts the order to the server. CreateOrderListener carries this object, the
     * activity, the callback and the order onward, so a token refresh can call this method again
     * with the same arguments.
     */
    @Override
    public void onPayV2(Activity activity, OrderInfo info, PayCallback callback) {
        if (!SDKUtils.isNetworkConnected(activity)) {
            callback.fail(500, "网络连接异常");
            SDKUtils.showToast(activity, "购买失败，网络连接不稳定或信号不好！");
            return;
        }
        if (!SettingSp.getInstance().getBooleanValue("is_enable_pay", false)) {
            callback.fail(500, "未启用支付功能");
            return;
        }
        if (TextUtils.isEmpty(SettingSp.getInstance().getStringValue("login_uid", ""))) {
            LogUtil.e("C7SDK Pay", "Login uid cannot be empty");
            callback.fail(500, "Login uid cannot be empty");
            return;
        }
        // This is the value RefreshTokenListener overwrites, so a rerun after a refresh sends the
        // new token.
        String token = SettingSp.getInstance().getStringValue("user_login_token");
        if (TextUtils.isEmpty(token)) {
            LogUtil.e("C7SDK Pay", "Token cannot be empty");
            callback.fail(500, "Token cannot be empty");
            return;
        }
        if (info == null || TextUtils.isEmpty(info.getCpOrderId())) {
            LogUtil.e("C7SDK Pay", "Order No. cannot be empty");
            callback.fail(500, "Order No. cannot be empty");
            return;
        }
        String url = "https://api.paysdk.example/legend/vivoApkGamerApi/v1/create/order";
        JSONObject param = new JSONObject();
        // A JSON error here is only logged, and the post still goes out with whatever fields were
        // already set.
        try {
            param.put("billNo", info.getCpOrderId());
            param.put("amount", info.getPrice());
            param.put("productName", info.getProductName());
            param.put("productCode", info.getProductCode());
            param.put("productCount", info.getProductCount());
            param.put("remark", info.getCpExtra());
        } catch (JSONException e) {
            LogUtil.e("C7SDK Pay", e.getMessage());
        }
        Map<String, String> map = new HashMap<>();
        map.put("Accept", "application/json");
        map.put("Content-Type", "application/json; charset=UTF-8");
        // The stored token is used as the header value as it is, with no prefix added.
        map.put("Authorization", token);
        VolleyUtils.doPost(activity, url, param, map, new CreateOrderListener(this, activity, callback, info));
    }

    /**
     * Checks for missed orders using local records only: every stored order with status 1 is
     * handed to the listener, one call per order. Status 1 is what onPay writes when the SDK
     * reports success, and onPaySendOk deletes the row. The listed orders are therefore paid ones
     * not yet confirmed as delivered.
     */
    @Override
    public void onQueryMissOrder(Context context, PayQueryMissOrderListener listener) {
        LogUtil.i("C7SDK Pay", "QueryMissOrder Start");
        // Calls within 60 seconds of the stored query_miss_order_call_time return early without
        // notifying the listener; a stored value of 0 or less skips the check. Because of integer
        // division, 60 999 ms gives 60 and the call is dropped, while 61 000 ms gives 61 and
        // passes.
        long lastQueryTime = SettingSp.getInstance().getLongValue("query_miss_order_call_time");
        if (lastQueryTime > 0) {
            long currentTime = System.currentTimeMillis();
            long duration = (currentTime - lastQueryTime) / 1000;
            if (duration <= 60) {
                LogUtil.e("pay", "QueryMissOrder call time must be greater than 60 seconds");
                return;
            }
        }
        // A store error leaves the list null, which is logged as Size=null and treated as no
        // orders.
        List<OrderInfo> orderInfoList = null;
        try {
            orderInfoList = OrderRecordStore.getInstance().listOrdersByStatus(1);
        } catch (Exception e) {
            LogUtil.e("", e.getMessage());
        }
        if (orderInfoList != null) {
            LogUtil.i("pay", "QueryMissOrder Size=" + orderInfoList.size());
        } else {
            LogUtil.i("pay", "QueryMissOrder Size=null");
        }
        if (orderInfoList != null && orderInfoList.size() > 0) {
            for (OrderInfo orderInfo : orderInfoList) {
                LogUtil.i("C7SDK Pay", "QueryMissOrder cpOrderId=" + orderInfo.getCpOrderId() + ", transNo=" + orderInfo.getTransNo());
                listener.missOrder(orderInfo);
            }
        }
        LogUtil.i("C7SDK Pay", "QueryMissOrder End");
    }

    /**
     * Reconciles V2 missed orders using the server's order list for this app and user. Each
     * returned bill number is checked against two local markers. If both reward-issued and
     * miss-order are present, completion is reported to the SDK as a reorder, both markers are
     * cleared and the reward is reported. If only reward-issued is present, only the reward is
     * reported. If there is no reward-issued marker, the order goes to the listener when a
     * miss-order entry exists.
     */
    @Override
    public void onQueryMissOrderV2(Context context, PayQueryMissOrderListener listener) {
        LogUtil.i("C7SDK Pay", "QueryMissOrderV2 Start");
        // Same 60-second throttle and settings key as onQueryMissOrder.
        long lastQueryTime = SettingSp.getInstance().getLongValue("query_miss_order_call_time");
        if (lastQueryTime > 0) {
            long currentTime = System.currentTimeMillis();
            long duration = (currentTime - lastQueryTime) / 1000;
            if (duration <= 60) {
                LogUtil.e("pay", "QueryMissOrder call time must be greater than 60 seconds");
                return;
            }
        }
        // Only logs the locally recorded miss-order ids; the result does not affect the request.
        logMissOrders();
        String url = "https://api.paysdk.example/legend/vivoApkGamerApi/v1/gameOrder/queryMissOrder";
        JSONObject queryMissOrderParam = new JSONObject();
        try {
            queryMissOrderParam.put("platform", "Android");
            queryMissOrderParam.put("channel", SDKUtils.getUmengAnalyticsChannel(context));
            queryMissOrderParam.put("appId", SettingSp.getInstance().getStringValue("vivo_app_id", ""));
            queryMissOrderParam.put("userId", SettingSp.getInstance().getStringValue("login_uid", ""));
        } catch (JSONException e) {
            LogUtil.e("C7SDK Pay", e.getMessage());
        }
        VolleyUtils.doPost(context, url, queryMissOrderParam, new BaseResponseListener() {
            @Override
            public void onFailure(String errMsg) {
                LogUtil.e("C7SDK Pay", "QueryMissOrder Fail errMsg=" + errMsg);
            }
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    // A missing or empty orders array ends processing without any listener call.
                    JSONArray missOrders = jsonObject.optJSONArray("orders");
                    if (missOrders != null && missOrders.length() > 0) {
                        for (int i = 0; i < missOrders.length(); i++) {
                            // A JSON error on one entry is logged and the loop continues with the
                            // next entry.
                            try {
                                JSONObject order = missOrders.getJSONObject(i);
                                if (order == null) {
                                    continue;
                                }
                                String cpOrderId = order.optString("billNo", "");
                                String productCode = order.optString("productCode", "");
                                String transNo = order.optString("transNo", "");
                                // Entries without a bill number cannot be matched to local markers
                                // and are skipped. An empty productCode or transNo is passed along
                                // as it is.
                                if (TextUtils.isEmpty(cpOrderId)) {
                                    continue;
                                }
                                String rewardIssued = "";
                                try {
                                    // A failed lookup leaves rewardIssued empty, which routes the
                                    // order to the branch for orders without a reward marker.
                                    rewardIssued = OrderRecordStore.getInstance().queryRewardIssued(cpOrderId);
                                } catch (Exception e) {
                                    LogUtil.e("C7SDK Pay", e.getMessage());
                                }
                                if (!TextUtils.isEmpty(rewardIssued)) {
                                    String missOrder = "";
                                    try {
                                        missOrder = OrderRecordStore.getInstance().queryMissOrder(cpOrderId);
                                    } catch (Exception e) {
                                        LogUtil.e("C7SDK Pay", e.getMessage());
                                    }
                                    if (!TextUtils.isEmpty(missOrder)) {
                                        // both records present: complete the order, clear the records and report the reward
                                        LogUtil.i("C7SDK Pay", "已经发过道具了");
                                        List<String> transNoList = new ArrayList<>();
                                        transNoList.add(transNo);
                                        // The reorder flag is true because a miss-order entry
                                        // exists. An empty transNo from the server still goes into
                                        // the list.
                                        VivoUnionHelper.reportOrderComplete(transNoList, true);
                                        try {
                                            OrderRecordStore.getInstance().removeMissOrder(cpOrderId);
                                        } catch (Exception e) {
                                            LogUtil.i("C7SDK Pay", e.getMessage());
                                        }
                                        try {
                                            OrderRecordStore.getInstance().removeRewardIssued(cpOrderId);
                                        } catch (Exception e) {
                                            LogUtil.i("C7SDK Pay", e.getMessage());
                                        }
                                        LogUtil.i("C7SDK Pay", "PaySendOkV2 reportOrderComplete transNo=" + transNo + " completed!");
                                        String urlReportGiveReward = "https://api.paysdk.example/legend/vivoApkGamerApi/v1/gameOrder/reportGiveReward";
                                        JSONObject reportGiveRewardParam = new JSONObject();
                                        try {
                                            reportGiveRewardParam.put("appId", SettingSp.getInstance().getStringValue("vivo_app_id", ""));
                                            reportGiveRewardParam.put("userId", SettingSp.getInstance().getStringValue("login_uid", ""));
                                            reportGiveRewardParam.put("billNo", cpOrderId);
                                        } catch (JSONException e) {
                                            LogUtil.e("C7SDK Pay", e.getMessage());
                                        }
                                        VolleyUtils.doPost(context, urlReportGiveReward, reportGiveRewardParam, new BaseResponseListener() {
                                            @Override
                                            public void onFailure(String errMsg) {
                                                LogUtil.e("C7SDK Pay", "ReportGiveReward Fail errMsg=" + errMsg);
                                            }
                                            @Override
                                            public void onSuccess(JSONObject jsonObject) {
                                                LogUtil.i("C7SDK Pay", "ReportGiveReward Success");
                                            }
                                        });
                                    } else {
                                        // only the reward record present: report the reward and clear the record on success
                                        LogUtil.i("C7SDK Pay", "未发道具开始补单流程1");
                                        String urlReportGiveReward = "https://api.paysdk.example/legend/vivoApkGamerApi/v1/gameOrder/reportGiveReward";
                                        JSONObject reportGiveRewardParam = new JSONObject();
                                        try {
                                            reportGiveRewardParam.put("appId", SettingSp.getInstance().getStringValue("vivo_app_id", ""));
                                            reportGiveRewardParam.put("userId", SettingSp.getInstance().getStringValue("login_uid", ""));
                                            reportGiveRewardParam.put("billNo", cpOrderId);
                                        } catch (JSONException e) {
                                            LogUtil.e("C7SDK Pay", e.getMessage());
                                        }
                                        VolleyUtils.doPost(context, urlReportGiveReward, reportGiveRewardParam, new BaseResponseListener() {
                                            @Override
                                            public void onFailure(String errMsg) {
                                                LogUtil.e("C7SDK Pay", "ReportGiveReward Fail errMsg=" + errMsg);
                                            }
                                            @Override
                                            public void onSuccess(JSONObject jsonObject) {
                                                LogUtil.i("C7SDK Pay", "ReportGiveReward Success");
                                                try {
                                                    // Unlike the branch above, the reward-issued marker
                                                    // is cleared only after the server accepts the
                                                    // report, so a failed report leaves it in place for
                                                    // the next run.
                                                    OrderRecordStore.getInstance().removeRewardIssued(cpOrderId);
                                                } catch (Exception e) {
                                                    LogUtil.i("C7SDK Pay", e.getMessage());
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    // no reward record: hand the order back to the game if it is recorded as missed
                                    LogUtil.i("C7SDK Pay", "未发道具开始补单流程2");
                                    String missOrder = "";
                                    try {
                                        missOrder = OrderRecordStore.getInstance().queryMissOrder(cpOrderId);
                                    } catch (Exception e) {
                                        LogUtil.e("C7SDK Pay", e.getMessage());
                                    }
                                    if (!TextUtils.isEmpty(missOrder)) {
                                        // Only the bill number and product code are known here.
                                        // Both markers stay until delivery is confirmed through
                                        // onPaySendOkV2, which removes them.
                                        listener.missOrder(new OrderInfo(cpOrderId, productCode));
                                    }
                                }
                            } catch (JSONException e) {
                                LogUtil.e("C7SDK Pay", e.getMessage());
                            }
                        }
                    }
                }
            }
        });
        // Logged right after the request is queued; the server reply is handled later in the
        // listener.
        LogUtil.i("C7SDK Pay", "QueryMissOrderV2 End");
    }

    /**
     * Logs each locally stored miss-order id. A store error is logged and produces no other
     * output.
     */
    private void logMissOrders() {
        List<String> cpOrderIdList = null;
        try {
            cpOrderIdList = OrderRecordStore.getInstance().listMissOrders();
        } catch (Exception e) {
            LogUtil.e("", e.getMessage());
        }
        if (cpOrderIdList != null && cpOrderIdList.size() > 0) {
            for (String cpOrderId : cpOrderIdList) {
                LogUtil.i("C7SDK Pay", "QueryMissOrder cpOrderId=" + cpOrderId);
            }
        }
    }

    /**
     * Reports a single trans number to the vivo SDK; an empty or null trans number is ignored.
     */
    @Override
    public void onReportOrderComplete(String transNo, boolean isReOrder) {
        if (TextUtils.isEmpty(transNo)) {
            return;
        }
        List<String> transNoList = new ArrayList<>();
        transNoList.add(transNo);
        VivoUnionHelper.reportOrderComplete(transNoList, isReOrder);
    }

    /**
     * Maps a PayInfo to the SDK order bean with a fixed notify URL and the default params, and
     * stores the trade number in tradeNum. The amount is converted with String.valueOf, so an
     * amount of 600 becomes "600".
     */
    public OrderBean createPayRequest(PayInfo payInfo) {
        tradeNum = payInfo.getTradeNum();
        String cpExtInfo = payInfo.getExtInfo();
        String cpNotifyUrl = "https://notify.paysdk.example/gamepay/VivoPayCallback.php";
        String orderAmount = String.valueOf(payInfo.getAmount());
        String title = payInfo.getProductName();
        String orderDesc = payInfo.getProductDesc();
        PayParams payParams = buildDefaultParams();
        OrderBean orderBean =
                new OrderBean(tradeNum, cpExtInfo, cpNotifyUrl, orderAmount, title, orderDesc, payParams);
        return orderBean;
    }

    /**
     * Fixed parameter set used by both createPayRequest overloads.
     */
    public PayParams buildDefaultParams() {
        return new PayParams("0", "0", "0", "无", "无", "无", "无");
    }

    /**
     * Purchase that keeps a local record. After the network, pay-switch and order-id checks, the
     * order is stored with status 0 if no row exists yet, then paid through the vivo SDK. The SDK
     * result updates the row before the callback runs. Success writes the trans number with status
     * 1, cancel deletes the row, and unknown or failed results keep status 0 with the trans
     * number.
     */
    @Override
    public void onPay(Activity activity, OrderInfo info, final PayCallback callback) {
        if (!SDKUtils.isNetworkConnected(activity)) {
            callback.fail(500, "网络连接异常");
            SDKUtils.showToast(activity, "购买失败，网络连接不稳定或信号不好！");
            return;
        }
        if (!SettingSp.getInstance().getBooleanValue("is_enable_pay", false)) {
            callback.fail(500, "未启用支付功能");
            return;
        }
        if (info == null || TextUtils.isEmpty(info.getCpOrderId())) {
            LogUtil.e("C7SDK Pay", "Order No. cannot be empty");
            callback.fail(500, "Order No. cannot be empty");
            return;
        }
        //新增订单
        {
            // Status 0 is set on the caller's object before the lookup, so a new row is inserted
            // as unpaid. An existing row is left as it is.
            info.setStatus(0);
            String cpOrderId = info.getCpOrderId();
            OrderInfo orderInfo = null;
            try {
                // A lookup error counts as no row, so an insert is attempted. Insert errors are
                // only logged and payment still proceeds.
                orderInfo = OrderRecordStore.getInstance().findOrder(cpOrderId);
            } catch (Exception e) {
                LogUtil.e("", e.getMessage());
            }
            if (orderInfo == null) {
                LogUtil.i("SQLiteManager", "pay-新增订单");
                try {
                    OrderRecordStore.getInstance().insertOrder(info);
                } catch (Exception e) {
                    LogUtil.e("", e.getMessage());
                }
            }
            VivoPayInfo vivoPayInfo = VivoPayHelper.buildPayInfo(VivoUnionHelper.loginUid, createPayRequest(info));
            VivoUnionHelper.payV2(activity, vivoPayInfo, new VivoPayCallback() {
                @Override
                public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
                    String transNo = orderResultInfo.getTransNo();
                    LogUtil.i("C7SDK Pay", "onVivoPayResult: " + transNo);
                    if (code == 0) {
                        LogUtil.i("C7SDK Pay", "支付成功");
                        LogUtil.i("C7SDK Pay", "sendCompleteOrderNotification: " + orderResultInfo.getTransNo());
                        try {
                            // Status 1 makes the row visible to onQueryMissOrder until onPaySendOk
                            // deletes it.
                            OrderRecordStore.getInstance().updateOrder(cpOrderId, transNo, 1);
                        } catch (Exception e) {
                            LogUtil.e("", e.getMessage());
                        }
                        callback.success();
                    } else if (code == -1) {
                        LogUtil.i("C7SDK Pay", "取消支付");
                        try {
                            // A cancelled order leaves no row, so it never shows up in
                            // onQueryMissOrder. A retry with the same id is inserted again.
                            OrderRecordStore.getInstance().deleteOrder(cpOrderId);
                        } catch (Exception e) {
                            LogUtil.e("", e.getMessage());
                        }
                        callback.fail(code, "取消支付");
                    } else if (code == -100) {
                        LogUtil.i("C7SDK Pay", "未知状态，请查询订单");
                        try {
                            // Unknown and failed results keep status 0, so the row stays but is
                            // not returned by the status-1 query.
                            OrderRecordStore.getInstance().updateOrder(cpOrderId, transNo, 0);
                        } catch (Exception e) {
                            LogUtil.e("", e.getMessage());
                        }
                        callback.fail(code, "未知状态，请查询订单");
                    } else {
                        LogUtil.i("C7SDK Pay", "支付失败");
                        try {
                            OrderRecordStore.getInstance().updateOrder(cpOrderId, transNo, 0);
                        } catch (Exception e) {
                            LogUtil.e("", e.getMessage());
                        }
                        callback.fail(code, "支付失败");
                    }
                }
            });
        }
    }

    /**
     * Maps an OrderInfo to the SDK order bean. The product name fills both title and description,
     * and the price is converted with String.valueOf.
     */
    public OrderBean createPayRequest(OrderInfo orderInfo) {
        String cpOrderId = orderInfo.getCpOrderId();
        String cpExtra = orderInfo.getCpExtra();
        String orderAmount = String.valueOf(orderInfo.getPrice());
        String title = orderInfo.getProductName();
        String orderDesc = orderInfo.getProductName();
        return new OrderBean(cpOrderId, cpExtra,
                "https://notify.paysdk.example/gamepay/VivoPayCallback.php", orderAmount, title, orderDesc, buildDefaultParams());
    }

}
