/*
 * Holds an integer result code and a message string; the fields are protected so subclasses can
 * read them directly.
 */
package com.galrelor.model.result;

public class CallbackResult {

    protected int resultCode;
    protected String msg;

    public String getMsg() {
        return msg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
