/*
 * Mutable bean holding one login response: an int result code plus string result, message, uid,
 * time, game token and session id, each with a plain getter and setter. The fields are declared in
 * two groups but form one set, and toString reports all seven.
 */
package com.galrelor.model;

public class LoginMessageinfo {
    /**
     * Defaults to 0 until set; the string fields default to null.
     */
    private int resultCode;
    private String sessid;

    public String getSessid() {
        return sessid;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public String getResult() {
        return this.result;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getUid() {
        return this.uid;
    }

    public String getTime() {
        return this.time;
    }

    public String getGametoken() {
        return this.gametoken;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setGametoken(String gametoken) {
        this.gametoken = gametoken;
    }

    private String result;
	private String msg;
	private String uid;
	private String time;
	private String gametoken;
    /**
     * Null fields print as the literal text null inside quotes, for example msg='null'.
     */
    @Override
    public String toString() {
        return "LoginMessageinfo{" +
                "resultCode=" + resultCode +
                ", result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                ", gametoken='" + gametoken + '\'' +
                ", time='" + time + '\'' +
                ", uid='" + uid + '\'' +
                ", sessid='" + sessid + '\'' +
                '}';
    }
}
