/*
 * Gson fills this with two status strings, one from "gamestatus" and one from "platformstatus".
 * They are stored separately and stay null when absent; nothing here checks or compares them.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

public class OrderStatus {

    @SerializedName("gamestatus")
    private String gameStatus;

    @SerializedName("platformstatus")
    private String platformStatus;

    public String getGameStatus() {
        return gameStatus;
    }

    public String getPlatformStatus() {
        return platformStatus;
    }

    public void setGameStatus(String gameStatus) {
        this.gameStatus = gameStatus;
    }

    public void setPlatformStatus(String platformStatus) {
        this.platformStatus = platformStatus;
    }

}
