/*
 * Mutable holder for pre-order data: order amount and number, extra data, notify URL, app and user
 * ids, product name and description, and a signature, each with a plain getter and setter.
 */
package com.dalnezo.pay;

public class PreOrderInfo {

    /**
     * orderAmount is a bare int with no unit or range check; it reads zero until set, just as the
     * strings read null.
     */
    private int orderAmount;
    private String cpOrderNumber;
    private String cpExtra;
    private String notifyUrl;
    private String appId;

    private String productName;
    private String productDesc;
    private String userId;
    /**
     * The signature is stored as whatever string the caller sets; nothing in this class computes
     * or checks it.
     */
    private String signature;

    public String getAppId() {
        return appId;
    }

    public String getCpExtra() {
        return cpExtra;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public int getOrderAmount() {
        return orderAmount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public String getSignature() {
        return signature;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCpExtra(String cpExtra) {
        this.cpExtra = cpExtra;
    }

    public void setCpOrderNumber(String cpOrderNumber) {
        this.cpOrderNumber = cpOrderNumber;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
