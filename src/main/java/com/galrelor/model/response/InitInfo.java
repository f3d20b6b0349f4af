/*
 * Gson fills this from an initialisation reply carrying settings, URLs, contact values and session
 * values. Most entries are strings taken from lowercase JSON keys, while isNotAutoLogin is an int
 * and isShowFloatWindow a boolean, so those two default to 0 and false when their keys are absent.
 * The class only stores values: getters and setters read and write the fields directly, with no
 * checks or conversion.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

public class InitInfo {

    @SerializedName("changesdk")
    private String changeSdk;

    /**
     * Read from "fpwd_1", a different key from the "fpwd" behind forgetPwdUrl; swapping the two
     * annotations would swap the URLs.
     */
    @SerializedName("fpwd_1")
    private String drawerForgetPwdUrl;

    /**
     * floatAnnouncement, floatGiftBag and floatGs each have a companion field read from a separate
     * key ending in new, so a reply may fill one of a pair and not the other.
     */
    @SerializedName("gonggaofloat")
    private String floatAnnouncement;

    @SerializedName("announcement_new")
    private String floatAnnouncementNew;

    @SerializedName("libaofloat")
    private String floatGiftBag;

    @SerializedName("libaonew")
    private String floatGiftBagNew;

    @SerializedName("servicefloat")
    private String floatGs;

    @SerializedName("servicenew")
    private String floatGsNew;

    @SerializedName("tuijianfloat")
    private String floatRecommend;

    @SerializedName("userfloat")
    private String floatUserInfo;

    @SerializedName("fpwd")
    private String forgetPwdUrl;

    /**
     * Kept as an int, not a boolean, so the JSON must send a number here; a missing key leaves 0.
     */
    @SerializedName("notautologin")
    private int isNotAutoLogin;

    /**
     * Comes from "sdkfloat"; its setter is named setShowFloatWindow, without the is prefix.
     */
    @SerializedName("sdkfloat")
    private boolean isShowFloatWindow;

    /**
     * phone, qq and token have no SerializedName, so Gson reads them from keys with the same
     * names.
     */
    private String phone;

    private String qq;

    /**
     * The session id arrives under "sessid", the same key OrderInfo.ExtendInfo uses for its
     * sessionId.
     */
    @SerializedName("sessid")
    private String session;

    private String token;

    public String getChangeSdk() {
        return changeSdk;
    }

    public String getDrawerForgetPwdUrl() {
        return drawerForgetPwdUrl;
    }

    public String getFloatAnnouncement() {
        return floatAnnouncement;
    }

    public String getFloatAnnouncementNew() {
        return floatAnnouncementNew;
    }

    public String getFloatGiftBag() {
        return floatGiftBag;
    }

    public String getFloatGiftBagNew() {
        return floatGiftBagNew;
    }

    public String getFloatGs() {
        return floatGs;
    }

    public String getFloatGsNew() {
        return floatGsNew;
    }

    public String getFloatRecommend() {
        return floatRecommend;
    }

    public String getFloatUserInfo() {
        return floatUserInfo;
    }

    public String getForgetPwdUrl() {
        return forgetPwdUrl;
    }

    /**
     * Returns the raw int with no mapping to a boolean.
     */
    public int getIsNotAutoLogin() {
        return isNotAutoLogin;
    }

    public String getPhone() {
        return phone;
    }

    public String getQq() {
        return qq;
    }

    public String getSession() {
        return session;
    }

    public String getToken() {
        return token;
    }

    public boolean isShowFloatWindow() {
        return isShowFloatWindow;
    }

    public void setChangeSdk(String changeSdk) {
        this.changeSdk = changeSdk;
    }

    public void setDrawerForgetPwdUrl(String drawerForgetPwdUrl) {
        this.drawerForgetPwdUrl = drawerForgetPwdUrl;
    }

    public void setFloatAnnouncement(String floatAnnouncement) {
        this.floatAnnouncement = floatAnnouncement;
    }

    public void setFloatAnnouncementNew(String floatAnnouncementNew) {
        this.floatAnnouncementNew = floatAnnouncementNew;
    }

    public void setFloatGiftBag(String floatGiftBag) {
        this.floatGiftBag = floatGiftBag;
    }

    public void setFloatGiftBagNew(String floatGiftBagNew) {
        this.floatGiftBagNew = floatGiftBagNew;
    }

    public void setFloatGs(String floatGs) {
        this.floatGs = floatGs;
    }

    public void setFloatGsNew(String floatGsNew) {
        this.floatGsNew = floatGsNew;
    }

    public void setFloatRecommend(String floatRecommend) {
        this.floatRecommend = floatRecommend;
    }

    public void setFloatUserInfo(String floatUserInfo) {
        this.floatUserInfo = floatUserInfo;
    }

    public void setForgetPwdUrl(String forgetPwdUrl) {
        this.forgetPwdUrl = forgetPwdUrl;
    }

    public void setIsNotAutoLogin(int isNotAutoLogin) {
        this.isNotAutoLogin = isNotAutoLogin;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setShowFloatWindow(boolean isShowFloatWindow) {
        this.isShowFloatWindow = isShowFloatWindow;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
