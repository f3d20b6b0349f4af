/*
 * Holds the values describing one HTTP exchange for an IHttpLog: every text field is a String,
 * including the status code, and the elapsed time is a long. Each setter returns this, so a caller
 * can fill the object in one chained expression. Strings never set stay null, and elapsedTime
 * stays 0.
 */
package com.galrelor.http;

public class HttpLogDetails {
    private String url;
    private String method;
    private String params;
    private String message;
    private String code;
    private String response;
    /**
     * CommonHttpLog prints this value with an "ms" suffix, so it is expected in milliseconds.
     */
    private long elapsedTime;

    public String getCode() {
        return code;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public String getMessage() {
        return message;
    }

    public String getMethod() {
        return method;
    }

    public String getParams() {
        return params;
    }

    public String getResponse() {
        return response;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returning this rather than void is what allows chaining the setters, e.g. new
     * HttpLogDetails().setUrl(u).setCode(c).
     */
    public HttpLogDetails setCode(String code) {
        this.code = code;
        return this;
    }

    public HttpLogDetails setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
        return this;
    }

    public HttpLogDetails setMessage(String message) {
        this.message = message;
        return this;
    }

    public HttpLogDetails setMethod(String method) {
        this.method = method;
        return this;
    }

    public HttpLogDetails setParams(String params) {
        this.params = params;
        return this;
    }

    public HttpLogDetails setResponse(String response) {
        this.response = response;
        return this;
    }

    public HttpLogDetails setUrl(String url) {
        this.url = url;
        return this;
    }
}
