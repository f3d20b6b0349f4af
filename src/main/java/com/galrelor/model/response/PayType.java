/*
 * Describes one payment method from the paylist array: its type code, display name, a paychar
 * string and an overdrawn float. The constants hold type codes that can be compared against
 * getPayType with equals, since payType is a plain String.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

public class PayType {

    public static final String PAY_TYPE_WECHAT = "wechat";

    public static final String PAY_TYPE_SMS = "smspay";

    public static final String PAY_TYPE_CREDIT = "credit";

    public static final String PAY_TYPE_ALI = "alipaywap";

    public static final String PAY_TYPE_PLATFORM = "platform";

    public static final String PAY_TYPE_UNION = "union";

    public static final String PAY_TYPE_DEPOSIT = "deposit";

    /**
     * A float with no SerializedName; a missing "overdrawn" key leaves 0.0.
     */
    private float overdrawn;

    @SerializedName("paychar")
    private String payChar;

    @SerializedName("payname")
    private String payName;

    @SerializedName("paytype")
    private String payType;

    public float getOverdrawn() {
        return overdrawn;
    }

    public String getPayChar() {
        return payChar;
    }

    public String getPayName() {
        return payName;
    }

    public String getPayType() {
        return payType;
    }

    public void setOverdrawn(float overdrawn) {
        this.overdrawn = overdrawn;
    }

    public void setPayChar(String payChar) {
        this.payChar = payChar;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

}
