/*
 * Gson fills this from a MyCard payment result whose keys start with capitals, such as
 * "ReturnCode" and "FacTradeSeq". Every field, the amount included, is a String, so callers
 * compare or parse codes and amounts themselves.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

public class MyCardPayResult {

    /**
     * Gson matches names case-sensitively, so a lowercase "amount" key would leave this null.
     */
    @SerializedName("Amount")
    private String amount;

    @SerializedName("Currency")
    private String currency;

    @SerializedName("FacTradeSeq")
    private String facTradeSeq;

    @SerializedName("PayResult")
    private String payResult;

    @SerializedName("PaymentType")
    private String paymentType;

    /**
     * ReturnCode and PayResult come from separate keys and are stored independently of each other.
     */
    @SerializedName("ReturnCode")
    private String returnCode;

    @SerializedName("ReturnMsg")
    private String returnMsg;

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFacTradeSeq() {
        return facTradeSeq;
    }

    public String getPayResult() {
        return payResult;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFacTradeSeq(String facTradeSeq) {
        this.facTradeSeq = facTradeSeq;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

}
