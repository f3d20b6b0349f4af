/*
 * Gson fills this from a currency conversion reply: source and target currency codes and names,
 * the update time, the rate and the converted amount. Every value, including rate and camount, is
 * kept as a String, so callers parse numbers themselves. Fields without a SerializedName, such as
 * from, to, rate and camount, are read from JSON keys with the same names.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

public class CurrencyConvertResult {

    //支付货币
    private String from;

    //目标货币币种
    private String to;

    //支付货币名称
    @SerializedName("fromname")
    private String fromName;

    //目标货币币种名称
    @SerializedName("toname")
    private String toName;

    //更新时间
    @SerializedName("updatetime")
    private String updateTime;

    //汇率
    private String rate;

    //转换后的金额
    private String camount;

    /**
     * Returned as received; no rounding or arithmetic with rate is done here.
     */
    public String getCamount() {
        return camount;
    }

    public String getFrom() {
        return from;
    }

    public String getFromName() {
        return fromName;
    }

    public String getRate() {
        return rate;
    }

    public String getTo() {
        return to;
    }

    public String getToName() {
        return toName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCamount(String camount) {
        this.camount = camount;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, and a null field prints as 'null'; for example from
        // "USD" and to null give CurrencyConvertResult{from='USD', to='null', ...}.
        return "CurrencyConvertResult{" +
                "from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", fromName='" + fromName + '\'' +
                ", toName='" + toName + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", rate='" + rate + '\'' +
                ", camount='" + camount + '\'' +
                '}';
    }

}
