/*
 * Confirms a vivo payment with the server's order-status query and settles the V2 purchase
 * callback held by the originating CreateOrderListener. Only errcode 0 with tradeStatus "0000"
 * reports success. A transport failure, any other status or a null body each fail with code 500
 * and a distinct message.
 */
package com.dalnezo.pay;

import android.text.TextUtils;

import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.sdk.api.BaseResponseListener;

import org.json.JSONObject;

class QueryStatusListener implements BaseResponseListener {

    final VivoPayResultListener vivoPayResultListener;

    QueryStatusListener(VivoPayResultListener vivoPayResultListener) {
        this.vivoPayResultListener = vivoPayResultListener;
    }

    @Override
    public void onFailure(String errMsg) {
        LogUtil.e("C7SDK Pay", errMsg);
        vivoPayResultListener.createOrderListener.callback.fail(500, "查询订单状态失败");
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (jsonObject != null) {
            int errcode = jsonObject.optInt("errcode", -1);
            String tradeStatus = jsonObject.optString("tradeStatus", "");
            // A missing errcode reads as -1 and a missing tradeStatus as empty, so absent fields
            // count as failure rather than success.
            if (errcode == 0 && !TextUtils.isEmpty(tradeStatus) && tradeStatus.equals("0000")) {
                vivoPayResultListener.createOrderListener.callback.success();
            } else {
                vivoPayResultListener.createOrderListener.callback.fail(500, "查询订单状态失败-状态数据异常");
            }
        } else {
            vivoPayResultListener.createOrderListener.callback.fail(500, "查询订单状态失败-数据异常");
        }
    }
}
