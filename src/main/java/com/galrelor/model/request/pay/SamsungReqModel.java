/*
 * Holds one purchase id for a pay request; the setter returns this so calls can be chained.
 */
package com.galrelor.model.request.pay;

public class SamsungReqModel {

    private String purchaseId;

    public String getPurchaseId() {
        return purchaseId;
    }

    public SamsungReqModel setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
        return this;
    }

}
