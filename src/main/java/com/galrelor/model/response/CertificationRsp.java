/*
 * Gson maps the JSON boolean "logtime" onto isLogTime; a missing key leaves it false.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

public class CertificationRsp {

    @SerializedName("logtime")
    private boolean isLogTime;

    public boolean isLogTime() {
        return isLogTime;
    }

    public void setLogTime(boolean logTime) {
        isLogTime = logTime;
    }

}
