/*
 * Holds the outcome passed to listeners: status code, short message and parsed result, with any
 * 2xx code counting as success.
 */
package com.galrelor.http.httpClient;

import com.galrelor.model.response.RequestResult;

/**
 * Http response
 *
 */
public class Response<T> {
    public static class Builder<T> {
        /**
         * The builder wraps one Response created up front; build() returns that same instance, so
         * setters called after build() still change it.
         */
        private Response<T> mResponse = new Response<>();

        public Response<T> build() {
            return mResponse;
        }

        public Builder<T> message(String message) {
            mResponse.setMessage(message);

            return this;
        }

        public Builder<T> result(RequestResult<T> result) {
            mResponse.setResult(result);

            return this;
        }

        public Builder<T> statusCode(int statusCode) {
            mResponse.setStatusCode(statusCode);

            return this;
        }
    }

    private String message;
    private RequestResult<T> result;
    private int statusCode;

    public String getMessage() {
        return message;
    }

    public RequestResult<T> getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * The range is 200 to 299 inclusive: 204 passes, 304 fails, and the default 0 of an unset code
     * fails too.
     */
    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(RequestResult<T> result) {
        this.result = result;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
