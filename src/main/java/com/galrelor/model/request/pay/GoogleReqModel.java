/*
 * Carries an amount, a JSON text and its signature as plain strings for a pay request. Each setter
 * stores its argument unchanged and returns this, so a request can be built in one chained
 * expression.
 */
package com.galrelor.model.request.pay;

public class GoogleReqModel {

    private String amount;

    /**
     * Stored as given; nothing here parses the JSON or checks the signature.
     */
    private String originalJson;

    private String signature;

    public String getAmount() {
        return amount;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public GoogleReqModel setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public GoogleReqModel setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
        return this;
    }

    public GoogleReqModel setSignature(String signature) {
        this.signature = signature;
        return this;
    }

}
