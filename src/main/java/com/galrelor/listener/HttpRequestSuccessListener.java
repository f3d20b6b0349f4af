/*
 * Runs the subclass's onSuccess only for results whose isResult is true, yet forwards every
 * response and error to the wrapped listener when one exists.
 */
package com.galrelor.listener;

import com.galrelor.model.response.RequestResult;

public abstract class HttpRequestSuccessListener implements HttpRequestListener {

    private HttpRequestListener mListener;

    public HttpRequestSuccessListener(HttpRequestListener listener) {
        mListener = listener;
    }

    @Override
    public <T> void onResponse(RequestResult<T> result) {
        // onSuccess runs first, so its effects come before the wrapped listener's.
        if(result.isResult()) {
            onSuccess(result);
        }
        if(mListener != null) {
            mListener.onResponse(result);
        }
    }

    @Override
    public void onError(String msg) {
        if (mListener != null) {
            mListener.onError(msg);
        }
    }

    public abstract <T> void onSuccess(RequestResult<T> result);

}
