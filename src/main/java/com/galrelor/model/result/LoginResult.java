/*
 * Login result that adds five strings to the inherited code and message: user id, login time,
 * session id, game token and game URL.
 */
package com.galrelor.model.result;

public class LoginResult extends CallbackResult {

    //用户ID
    private String uid;
    //登录时间
    private String time;
    //会话ID
    private String sessionId;
    //安全信息
    private String gameToken;
    /**
     * Like the other fields, kept exactly as set; nothing here checks its format or emptiness.
     */
    private String gameUrl;


    public String getGameToken() {
        return gameToken;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public void setGameToken(String gameToken) {
        this.gameToken = gameToken;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
