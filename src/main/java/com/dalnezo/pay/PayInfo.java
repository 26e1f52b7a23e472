/*
 * Payment request built in two steps: the caller fills a PayInfoParams through its setters, then
 * passes it to the PayInfo constructor, which copies every field once. PayInfo has only getters,
 * so changing the params object later doesn't affect a PayInfo already built. It is the input of
 * the PayInfo overload of PayApi.onPay.
 */
package com.dalnezo.pay;

public class PayInfo {

    private String tradeNum;

    private String productId;

    private String productName;

    private String productDesc;

    private int amount;

    private int count;

    private String extInfo;

    private String notifyUrl;

    /**
     * Reads the nested class's private fields directly, which Java allows between an outer class
     * and its nested class. A null params throws NullPointerException, and fields never set arrive
     * as null or zero.
     */
    public PayInfo(PayInfoParams params)
    {
        tradeNum = params.tradeNum;
        productId = params.productId;
        productName = params.productName;
        productDesc = params.productDesc;
        amount = params.amount;
        count = params.count;
        extInfo = params.extInfo;
        notifyUrl = params.notifyUrl;

        return;
    }

    public int getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getTradeNum() {
        return tradeNum;
    }

    /**
     * Setters return void, so they can't be chained, and there are no getters; its values are read
     * only through the PayInfo constructor.
     */
    public static class PayInfoParams
    {
        private String tradeNum;
        private String productId;
        private String productName;
        private String productDesc;
        private int amount;
        private int count;
        private String extInfo;
        private String notifyUrl;

        public void setTradeNum(String tradeNum) {
            this.tradeNum = tradeNum;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductDesc(String productDesc) {
            this.productDesc = productDesc;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setExtInfo(String extInfo) {
            this.extInfo = extInfo;
        }

        public void setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
        }
    }
}
