/*
 * Gson fills this from a login reply: account identifiers, the user name and password, a game
 * token, a set of page URLs, a time and a valid string, and several boolean flags. String fields
 * left out of the JSON stay null and the booleans stay false. Boolean setters drop the is prefix,
 * for example setRealName writes isRealName, which matters when searching for writes to a flag.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

public class LoginInfo {

    /**
     * accountId, time, uid and valid carry no SerializedName, so Gson reads them from keys spelled
     * like the fields.
     */
    private String accountId;

    @SerializedName("gonggaourl")
    private String announcementUrl;

    @SerializedName("float_url")
    private String floatUrl;

    @SerializedName("gametoken")
    private String gameToken;

    @SerializedName("gameurl")
    private String gameUrl;

    @SerializedName("libaourl")
    private String giftBagUrl;

    /**
     * The key "service" maps to gsUrl; the names differ, so search by key when tracing this value.
     */
    @SerializedName("service")
    private String gsUrl;

    /**
     * Uses the same "logtime" key as CertificationRsp.isLogTime.
     */
    @SerializedName("logtime")
    private boolean isLogTime;

    /**
     * Two separate flags: isMustRealName from "must_real_name" and isRealName from "shiming"; a
     * reply may set one without the other.
     */
    @SerializedName("must_real_name")
    private boolean isMustRealName;

    @SerializedName("shiming")
    private boolean isRealName;

    /**
     * Filled from "new_user", not from a key named register.
     */
    @SerializedName("new_user")
    private boolean isRegister;

    /**
     * Has no SerializedName, so only a JSON key named isVisitor fills it; otherwise it stays false
     * until setVisitor is called.
     */
    private boolean isVisitor;

    @SerializedName("orderurl")
    private String orderUrl;

    @SerializedName("upload_url")
    private String portraitUrl;

    /**
     * Gson accepts either "pwd" or "password" when reading and writes "pwd" when serialising; if a
     * reply has both, the one read last wins.
     */
    @SerializedName(value = "pwd", alternate = {"password"})
    private String pwd;

    @SerializedName("tuijian")
    private String recommendUrl;

    /**
     * Kept as a String, so no number or date parsing happens here.
     */
    private String time;

    private String uid;

    @SerializedName("userurl")
    private String userInfoUrl;

    @SerializedName("uname")
    private String userName;

    private String valid;

    public String getAccountId() {
        return accountId;
    }

    public String getAnnouncementUrl() {
        return announcementUrl;
    }

    public String getFloatUrl() {
        return floatUrl;
    }

    public String getGameToken() {
        return gameToken;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getGiftBagUrl() {
        return giftBagUrl;
    }

    public String getGsUrl() {
        return gsUrl;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getPwd() {
        return pwd;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public String getUserInfoUrl() {
        return userInfoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getValid() {
        return valid;
    }

    public boolean isLogTime() {
        return isLogTime;
    }

    public boolean isMustRealName() {
        return isMustRealName;
    }

    public boolean isRealName() {
        return isRealName;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public boolean isVisitor() {
        return isVisitor;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAnnouncementUrl(String announcementUrl) {
        this.announcementUrl = announcementUrl;
    }

    public void setFloatUrl(String floatUrl) {
        this.floatUrl = floatUrl;
    }

    public void setGameToken(String gameToken) {
        this.gameToken = gameToken;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setGiftBagUrl(String giftBagUrl) {
        this.giftBagUrl = giftBagUrl;
    }

    public void setGsUrl(String gsUrl) {
        this.gsUrl = gsUrl;
    }

    public void setLogTime(boolean logTime) {
        isLogTime = logTime;
    }

    public void setMustRealName(boolean mustRealName) {
        isMustRealName = mustRealName;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRealName(boolean realName) {
        isRealName = realName;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserInfoUrl(String userInfoUrl) {
        this.userInfoUrl = userInfoUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public void setVisitor(boolean visitor) {
        isVisitor = visitor;
    }

}
