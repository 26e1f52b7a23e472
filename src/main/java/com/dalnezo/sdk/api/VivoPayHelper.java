/*
 * Turns order data into a VivoPayInfo for the union payment call, along two paths. buildPayInfo
 * signs an OrderBean locally through createSignature and pulls the app id, app key and login uid
 * from SettingSp. buildPayInfoFromPreOrder instead copies every field, the signature included,
 * from a PreOrderInfo.
 */
package com.dalnezo.sdk.api;

import com.vivo.unionsdk.open.VivoPayInfo;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.VivoSignUtils;
import com.dalnezo.pay.PreOrderInfo;

import java.util.HashMap;

public class VivoPayHelper {

    /**
     * 订单签名
     */
    public static String createSignature(OrderBean info) {
        // Missing settings fall back to the given default instead of failing, so a signature is
        // still computed when the keys are not configured.
        String appKey = SettingSp.getInstance().getStringValue("vivo_app_key", "");
        String appId = SettingSp.getInstance().getStringValue("vivo_app_id", "");
        // Exactly six fields go into the signed map; extInfo and the user id stay out, so changing
        // them never changes the signature.
        HashMap<String, String> param = new HashMap<>();

        param.put("appId", appId);
        param.put("cpOrderNumber", info.getCpOrderNumber());
        param.put("notifyUrl", info.getNotifyUrl());
        param.put("orderAmount", info.getOrderAmount());
        param.put("productDesc", info.getProductDesc());
        param.put("productName", info.getProductName());
        return VivoSignUtils.getVivoSign(param, appKey);
    }

    /**
     * 获取上传订单信息
     */
    public static VivoPayInfo buildPayInfo(String signature, OrderBean orderBean) {
        // The signature sent comes from createSignature over the same order fields set on the
        // builder below, so both lists must stay in step. The login_uid saved by
        // VivoUnionHelper.login becomes the ext uid.
        String sign = createSignature(orderBean);
        String appId = SettingSp.getInstance().getStringValue("vivo_app_id", "");
        String userId = SettingSp.getInstance().getStringValue("login_uid", "");

        VivoPayInfo payInfo = new VivoPayInfo.Builder()
                .setAppId(appId)
                .setCpOrderNo(orderBean.getCpOrderNumber())
                .setProductName(orderBean.getProductName())
                .setProductDesc(orderBean.getProductDesc())
                .setOrderAmount(orderBean.getOrderAmount())
                .setVivoSignature(sign)
                .setExtUid(userId)
                .setNotifyUrl(orderBean.getNotifyUrl())
                .build();

        return payInfo;
    }

    public static VivoPayInfo buildPayInfoFromPreOrder(PreOrderInfo preOrderInfo) {
        VivoPayInfo payInfo = new VivoPayInfo.Builder()
                .setAppId(preOrderInfo.getAppId())
                .setCpOrderNo(preOrderInfo.getCpOrderNumber())
                .setProductName(preOrderInfo.getProductName())
                .setProductDesc(preOrderInfo.getProductDesc())
                .setOrderAmount(String.valueOf(preOrderInfo.getOrderAmount()))
                .setExtUid(preOrderInfo.getUserId())
                .setNotifyUrl(preOrderInfo.getNotifyUrl())
                .setExtInfo(preOrderInfo.getCpExtra())
                .setVivoSignature(preOrderInfo.getSignature())
                .build();
        return payInfo;
    }

}
