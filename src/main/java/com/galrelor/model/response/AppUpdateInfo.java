/*
 * Gson fills this from a JSON object describing an update check: whether an announcement and a new
 * version exist, plus the announcement URL, update text, update type and version URL. Both flags
 * are primitive booleans, so a missing key leaves them false, while missing string keys leave
 * nulls. Each flag has accessors in boxed and primitive form, and each pair reads and writes the
 * same field.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

public class AppUpdateInfo {

    /**
     * Gson matches this key letter for letter, so it must stay spelled exactly as the JSON sends
     * it.
     */
    @SerializedName("announcemenstatus")
    private boolean announcementStatus;

    @SerializedName("announcementurl")
    private String announcementUrl;

    @SerializedName("newversion")
    private boolean isNewVersion;

    @SerializedName("updatecontent")
    private String updateContent;

    @SerializedName("updatetype")
    private String updateType;

    @SerializedName("versionurl")
    private String versionUrl;

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getAnnouncementStatus() {
        return announcementStatus;
    }

    public String getAnnouncementUrl() {
        return announcementUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getUpdateType() {
        return updateType;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public boolean isAnnouncementStatus() {
        return announcementStatus;
    }

    public Boolean isNewVersion() {
        return isNewVersion;
    }

    /**
     * Unboxes its argument; passing null throws NullPointerException rather than clearing the
     * flag.
     */
    public void setAnnouncementStatus(Boolean announcementStatus) {
        this.announcementStatus = announcementStatus;
    }

    public void setAnnouncementStatus(boolean announcementStatus) {
        this.announcementStatus = announcementStatus;
    }

    public void setAnnouncementUrl(String announcementUrl) {
        this.announcementUrl = announcementUrl;
    }

    /**
     * Like setNewVersion but takes a Boolean, so null throws NullPointerException on unboxing.
     */
    public void setIsNewVersion(Boolean isNewVersion) {
        this.isNewVersion = isNewVersion;
    }

    public void setNewVersion(boolean newVersion) {
        isNewVersion = newVersion;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

}
