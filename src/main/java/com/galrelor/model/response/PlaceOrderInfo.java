/*
 * Gson fills this from an order creation reply: order ids, a signature, product details, amount,
 * uid, an access key and switches for Google and MyCard payment. Every field is a String,
 * including amount and the is_google and is_mycard switches, so callers parse or compare them as
 * text.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

public class PlaceOrderInfo {

    /**
     * accessKey, amount, productId, productName and uid use their field names as JSON keys, so the
     * reply must send them in this camel case.
     */
    private String accessKey;

    private String amount;

    /**
     * Kept as a String, not a boolean, so a JSON true is stored as the text "true".
     */
    @SerializedName("is_google")
    private String googlePay;

    @SerializedName("is_mycard")
    private String myCardPay;

    /**
     * orderId comes from "orderid", while thirdOrderId comes from "orderNumber"; the two are
     * distinct values and must not be swapped when mapping keys.
     */
    @SerializedName("orderid")
    private String orderId;

    @SerializedName("order_sign")
    private String orderSign;

    @SerializedName("payself")
    private String paySelf;

    private String productId;

    private String productName;

    @SerializedName("orderNumber")
    private String thirdOrderId;

    private String uid;

    public String getAccessKey() {
        return accessKey;
    }

    public String getAmount() {
        return amount;
    }

    public String getGooglePay() {
        return googlePay;
    }

    public String getMyCardPay() {
        return myCardPay;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public String getPaySelf() {
        return paySelf;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getThirdOrderId() {
        return thirdOrderId;
    }

    public String getUid() {
        return uid;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setGooglePay(String googlePay) {
        this.googlePay = googlePay;
    }

    public void setMyCardPay(String myCardPay) {
        this.myCardPay = myCardPay;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public void setPaySelf(String paySelf) {
        this.paySelf = paySelf;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setThirdOrderId(String thirdOrderId) {
        this.thirdOrderId = thirdOrderId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
