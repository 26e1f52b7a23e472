/*
 * Handles the token refresh that starts when order creation returns 10007. A reply with errcode 0
 * and both a non-empty token and refresh token stores them in settings and restarts the whole V2
 * purchase through onPayV2, which reads the new token. Every other outcome shows a toast and fails
 * the original callback with 500.
 */
package com.dalnezo.pay;

import android.text.TextUtils;

import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.sdk.api.BaseResponseV2Listener;

import org.json.JSONObject;

class RefreshTokenListener implements BaseResponseV2Listener {
    final CreateOrderListener createOrderListener;

    RefreshTokenListener(CreateOrderListener createOrderListener) {
        this.createOrderListener = createOrderListener;
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        LogUtil.e("C7SDK Pay", "GetUserInfo RefreshToken Fail errCode：" + errCode + ", errMsg：" + errMsg);
        SDKUtils.showToast(createOrderListener.activity, "购买失败，请联系客服反馈！");
        createOrderListener.callback.fail(500, "Refresh Token API Failed");
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        LogUtil.i("C7SDK Pay", "CreateOrder RefreshToken Success");
        if (jsonObject != null) {
            int errcode = jsonObject.optInt("errcode", -1);
            if (errcode == 0) {
                String token = jsonObject.optString("token", "");
                String refreshToken = jsonObject.optString("refreshToken", "");
                // Neither token is stored unless both are non-empty, so a partial reply leaves the
                // old pair untouched.
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(refreshToken)) {
                    SDKUtils.showToast(createOrderListener.activity, "购买失败，请联系客服反馈！");
                    createOrderListener.callback.fail(500, "Refresh Token API Failed");
                } else {
                    // These must be written before onPayV2 runs, because it reads user_login_token
                    // from settings for the Authorization header of the new create-order request.
                    SettingSp.getInstance().setStringValue("user_login_token", token);
                    SettingSp.getInstance().setStringValue("user_login_refresh_token", refreshToken);
                    //create order again
                    createOrderListener.vivoPayImpl.onPayV2(createOrderListener.activity, createOrderListener.info, createOrderListener.callback);
                }
            } else {
                SDKUtils.showToast(createOrderListener.activity, "购买失败，请联系客服反馈！");
                createOrderListener.callback.fail(500, "Refresh Token API Failed");
            }
        } else {
            SDKUtils.showToast(createOrderListener.activity, "购买失败，请联系客服反馈！");
            createOrderListener.callback.fail(500, "Refresh Token API Failed");
        }
    }
}
