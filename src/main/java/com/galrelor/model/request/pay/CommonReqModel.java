/*
 * Holds the order id for a pay request; setOrderId returns this, so calls can be chained.
 */
package com.galrelor.model.request.pay;

public class CommonReqModel {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public CommonReqModel setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

}
