/*
 * Handles the server's reply to the create-order request sent by VivoPayImpl.onPayV2 and moves the
 * V2 purchase to its next step. On success it turns the returned pre-order into vivo pay info and
 * starts payment with a VivoPayResultListener. On error code 10007 it asks for a new token through
 * RefreshTokenListener, which reruns onPayV2. Any other outcome shows a toast and fails the
 * caller's callback with 500. The four fields are the shared context that the follow-up listeners
 * read.
 */
package com.dalnezo.pay;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoPayInfo;
import com.dalnezo.common.utils.GsonUtils;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.VolleyUtils;
import com.dalnezo.sdk.api.BaseResponseV2Listener;
import com.dalnezo.sdk.api.VivoPayHelper;
import com.dalnezo.sdk.api.VivoUnionHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CreateOrderListener implements BaseResponseV2Listener {

    /**
     * Kept so RefreshTokenListener can rerun onPayV2 with the same activity, order and callback
     * once the token is renewed.
     */
    final VivoPayImpl vivoPayImpl;
    final Activity activity;
    final PayCallback callback;
    final OrderInfo info;

    CreateOrderListener(VivoPayImpl vivoPayImpl, Activity activity, PayCallback callback, OrderInfo info) {
        this.vivoPayImpl = vivoPayImpl;
        this.activity = activity;
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        LogUtil.e("C7SDK Pay", "Create order fail errCode=" + errCode + ", errMsg=" + errMsg);
        // Only 10007 triggers a token refresh. The stored refresh token goes in the Authorization
        // header, and the retry itself happens in RefreshTokenListener, not here.
        if (errCode == 10007) {
            //refresh token
            Map<String, String> map = new HashMap<>();
            map.put("Authorization", SettingSp.getInstance().getStringValue("user_login_refresh_token"));
            VolleyUtils.doGet(activity, "https://api.paysdk.example/legend/vivoApkGamerApi/v1/auth/refreshToken", map, new RefreshTokenListener(this));
        } else {
            SDKUtils.showToast(activity, "购买失败，请联系客服反馈！");
            callback.fail(500, errMsg);
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        LogUtil.i("C7SDK Pay", "Create order success callback param=" + jsonObject);
        if (jsonObject != null) {
            CreateOrderResponse response = GsonUtils.parseJsonToBean(jsonObject.toString(), CreateOrderResponse.class);
            // Both a zero errcode and a present order payload are required. This failure uses
            // reason suffix ":2" while a null body uses ":1", so the two cases can be told apart
            // in the callback.
            if (response.getErrcode() == 0 && response.getOrderInfo() != null) {
                LogUtil.i("C7SDK Pay", "CpOrderNumber=" + response.getOrderInfo().getCpOrderNumber());
                LogUtil.i("C7SDK Pay", "CpExtra=" + response.getOrderInfo().getCpExtra());
                // The pay info comes from the server's pre-order, so the cp order number the SDK
                // pays is the one the server created.
                VivoPayInfo payInfo = VivoPayHelper.buildPayInfoFromPreOrder(response.getOrderInfo());
                VivoUnionHelper.payV2(activity, payInfo, new VivoPayResultListener(this, response));
            } else {
                SDKUtils.showToast(activity, "购买失败，请联系客服反馈！");
                callback.fail(500, "Create pre order failed:2");
            }
        } else {
            SDKUtils.showToast(activity, "购买失败，请联系客服反馈！");
            callback.fail(500, "Create pre order failed:1");
        }
    }
}
