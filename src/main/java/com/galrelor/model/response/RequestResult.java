package com.galrelor.model.response;

/**
 * Envelope of every server reply, filled by Gson from the keys "result", "code", "msg" and
 * "data". Success is told only by result; code is read only when result is false.
 *
 * @param <T> type of data, chosen by the request path
 */
public class RequestResult<T> {

    private boolean result;

    /**
     * Meaningful only when result is false, and 0 when the reply has no "code" key.
     */
    private int code;

    /**
     * Server message; callers show it to the user and pass it into SDK callbacks.
     */
    private String msg;

    /**
     * Null when the reply has no "data" key, so read it only after result is true.
     */
    private T data;

    public RequestResult() {
    }

    public boolean isResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(T data) {
        this.data = data;
    }

}
