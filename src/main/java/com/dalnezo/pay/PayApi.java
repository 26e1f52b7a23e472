/*
 * Contract for a payment channel. Orders are created through two onPay overloads, one taking
 * OrderInfo with PayCallback and one taking PayInfo with PayCallbackListener, plus onPayV2.
 * Success is then sent by order number, completion is reported by transaction number, and missed
 * orders are queried through a PayQueryMissOrderListener.
 */
package com.dalnezo.pay;

import android.app.Activity;
import android.content.Context;

public interface PayApi {

    /**
     * 创建订单
     *
     * @param orderInfo 订单详情
     * @param callback 支付回调
     */
    void onPay(Activity activity, OrderInfo orderInfo, PayCallback callback) ;
    /**
     * 创建订单
     */
    void onPayV2(Activity activity, OrderInfo orderInfo,final PayCallback payCallback);

    /**
     * 通知服务器成功订单
     */
    void onPaySendOk(Activity activity, String orderNo);

    /**
     * 通知服务器成功订单
     */
    public void onPaySendOkV2(Activity activity, String orderNo);

    /**
     * 上报订单
     */
    public void onReportOrderComplete(String transNo, boolean isReOrder);

    /**
     * 查询补单
     */
    public void onQueryMissOrder(Context context, PayQueryMissOrderListener queryListener) ;

    /**
     * 查询补单
     */
    public void onQueryMissOrderV2(Context context, PayQueryMissOrderListener queryListener);

    /**
     * 创建订单
     */
    void onPay(Activity activity, PayInfo payInfo, PayCallbackListener callback);

}
