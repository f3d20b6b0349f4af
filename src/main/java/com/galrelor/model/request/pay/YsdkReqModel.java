/*
 * Holds one verInfo string for a pay request; the setter returns this so calls can be chained.
 */
package com.galrelor.model.request.pay;

public class YsdkReqModel {

    private String verInfo;

    public String getVerInfo() {
        return verInfo;
    }

    public YsdkReqModel setVerInfo(String verInfo) {
        this.verInfo = verInfo;
        return this;
    }

}
