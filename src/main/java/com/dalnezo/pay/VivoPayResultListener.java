/*
 * Receives the vivo SDK result for a V2 payment started by CreateOrderListener. A success code
 * does not settle the purchase directly. Instead it posts the app id, user id and cp order number
 * from the server's pre-order to the order-status endpoint, and QueryStatusListener decides the
 * outcome. Cancel (-1), unknown (-100) and other codes fail the original callback, passing the SDK
 * code through.
 */
package com.dalnezo.pay;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

class VivoPayResultListener implements VivoPayCallback {

    final CreateOrderListener createOrderListener;
    /**
     * Server pre-order reply whose order info supplies the identifiers for the status query.
     */
    final CreateOrderResponse response;

    VivoPayResultListener(CreateOrderListener createOrderListener, CreateOrderResponse response) {
        this.createOrderListener = createOrderListener;
        this.response = response;
    }

    @Override
    public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
        LogUtil.i("C7SDK Pay", "onVivoPayResult: " + orderResultInfo.getTransNo());
        if (code == 0) {
            LogUtil.i("C7SDK Pay", "支付成功");
            LogUtil.i("C7SDK Pay", "sendCompleteOrderNotification: " + orderResultInfo.getTransNo());
            //query order status
            JSONObject param = new JSONObject();
            try {
                // Identifiers come from the server's pre-order rather than the SDK result, so the
                // query names the order the server created.
                param.put("appId", response.getOrderInfo().getAppId());
                param.put("userId", response.getOrderInfo().getUserId());
                param.put("billNo", response.getOrderInfo().getCpOrderNumber());
            } catch (JSONException e) {
                LogUtil.e("C7SDK Pay", e.getMessage());
            }
            VolleyUtils.doPost(createOrderListener.activity, "https://api.paysdk.example/legend/vivoApkGamerApi/v1/gameOrder/queryOrderStatus", param, new QueryStatusListener(this));
        } else if (code == -1) {
            LogUtil.i("C7SDK Pay", "取消支付");
            createOrderListener.callback.fail(code, "取消支付");
        } else if (code == -100) {
            LogUtil.i("C7SDK Pay", "未知状态，请查询订单");
            createOrderListener.callback.fail(code, "未知状态，请查询订单");
        } else {
            LogUtil.i("C7SDK Pay", "支付失败");
            createOrderListener.callback.fail(code, "支付失败");
        }
    }
}
