/*
 * Mutable order record handed to the OrderInfo-based PayApi payment calls, with one plain getter
 * and setter per field and no checks on any value.
 */
package com.dalnezo.pay;

public class OrderInfo {

    private String cpOrderId;
    private String productCode;
    /**
     * Price, count, status and isReOrder are bare ints with no unit or range check; each reads
     * zero until set.
     */
    private int    price;
    private int    productCount;
    private String transNo;
    private int    status;
    private String productName;
    private String cpExtra;
    private int    isReOrder;

    /**
     * Leaves every string null and every int zero, so callers set each field they need afterwards.
     */
    public OrderInfo() {

    }

    /**
     * Sets just the two identifiers; the rest keep their null or zero defaults, and super() only
     * runs Object's constructor.
     */
    public OrderInfo(String cpOrderId, String productCode) {
        super();
        this.cpOrderId = cpOrderId;
        this.productCode = productCode;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getProductCode() {
        return productCode;
    }

    public int getPrice() {
        return price;
    }

    public int getProductCount() {
        return productCount;
    }

    public String getTransNo() {
        return transNo;
    }

    public int getStatus() {
        return status;
    }

    public String getProductName() {
        return productName;
    }

    public String getCpExtra() {
        return cpExtra;
    }

    public int getIsReOrder() {
        return isReOrder;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setCpExtra(String cpExtra) {
        this.cpExtra = cpExtra;
    }

    public void setIsReOrder(int isReOrder) {
        this.isReOrder = isReOrder;
    }

}
