/*
 * Immutable holder for one order: the constructor sets every field at once. The five getters
 * expose exactly the values that VivoPayHelper.createSignature puts into its signed map, and
 * toString prints all seven fields, including the nested role object.
 */
package com.dalnezo.sdk.api;

public class OrderBean {
    /**
     * 订单唯一识别标识
     */
    private String cpOrderNumber;
    /**
     * 透传信息
     */
    private String extInfo;
    /**
     * 支付结果异步通知地址
     */
    private String notifyUrl;
    /**
     * 订单金额
     */
    private String orderAmount;
    /**
     * 商品名称
     */
    private String productName;
    /**
     * 商品描述
     */
    private String productDesc;
    /**
     * Role and pay parameters kept with the order; only toString reads this field, since no getter
     * exposes it.
     */
    private PayParams roleInfoBean;

    /**
     * The cpOrderNo argument fills cpOrderNumber; every argument is stored as given, with no null
     * or format checks.
     */
    public OrderBean(String cpOrderNo, String extInfo, String notifyUrl, String orderAmount, String productName, String productDesc, PayParams roleInfoBean) {
        this.cpOrderNumber = cpOrderNo;
        this.extInfo = extInfo;
        this.notifyUrl = notifyUrl;
        this.orderAmount = orderAmount;
        this.productName = productName;
        this.productDesc = productDesc;
        this.roleInfoBean = roleInfoBean;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    @Override
    public String toString() {
        return "OrderBean{" +
                "cpOrderNumber='" + cpOrderNumber + '\'' +
                ", extInfo='" + extInfo + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", orderAmount='" + orderAmount + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", roleInfoBean=" + roleInfoBean +
                '}';
    }
}
