/*
 * Mutable bean for a payment reply: a bill number, a message, a boxed result flag and a payment
 * URL.
 */
package com.galrelor.model;

public class PayMsg {
	private String billno;
    public String getBillno() {
        return this.billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    private String msg;

    public Boolean getResult() {
        return this.result;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Boxed Boolean, so getResult returns null until setResult is called, and unboxing that null
     * throws NullPointerException.
     */
    private Boolean result;
    private String PayUrl;

    public void setPayUrl(String payUrl) {
        this.PayUrl = payUrl;
    }

    public String getPayUrl() {
        return this.PayUrl;
    }
}
