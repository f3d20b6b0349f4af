/*
 * Gson fills this from a place-order reply: a bill number, a pay URL and a nested "extinfo" object
 * that Gson turns into an ExtendInfo. If the reply lacks "extinfo", getExtendInfo returns null, so
 * callers check before reading its fields. The keys "Billno" and "PayUrl" are matched with their
 * capitals exactly.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

public class OrderInfo {

    @SerializedName("Billno")
    private String billNo;

    @SerializedName("extinfo")
    private ExtendInfo extendInfo;

    @SerializedName("PayUrl")
    private String payUrl;

    public String getBillNo() {
        return billNo;
    }

    public ExtendInfo getExtendInfo() {
        return extendInfo;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setExtendInfo(ExtendInfo extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    /**
     * Static, so Gson can create it without an outer OrderInfo instance. Fields without
     * SerializedName use their own names as JSON keys, while sessid, spid and spurl map to
     * camel-case fields.
     */
    public static class ExtendInfo {

        private String mz;

        private String oid;

        /**
         * Same "sessid" key as InitInfo.session.
         */
        @SerializedName("sessid")
        private String sessionId;

        private String sign;

        @SerializedName("spid")
        private String spId;

        @SerializedName("spurl")
        private String spUrl;

        private String wzm;

        public String getMz() {
            return mz;
        }

        public String getOid() {
            return oid;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getSign() {
            return sign;
        }

        public String getSpId() {
            return spId;
        }

        public String getSpUrl() {
            return spUrl;
        }

        public String getWzm() {
            return wzm;
        }

        public void setMz(String mz) {
            this.mz = mz;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setSpId(String spId) {
            this.spId = spId;
        }

        public void setSpUrl(String spUrl) {
            this.spUrl = spUrl;
        }

        public void setWzm(String wzm) {
            this.wzm = wzm;
        }

    }

}
