/*
 * Gson fills this from a real-name check reply: the "normal" key goes to adult, "usertype" to
 * userType and "age" to an int.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

public class RealNameInfo {

    @SerializedName("normal")
    private String adult;

    /**
     * Primitive int, so a missing age reads as 0, which cannot be told apart from a sent 0.
     */
    private int age;

    @SerializedName("usertype")
    private String userType;

    public String getAdult() {
        return adult;
    }

    public int getAge() {
        return age;
    }

    public String getUserType() {
        return userType;
    }

    public void setAdult(String adult) {
        this.adult = adult;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

}
