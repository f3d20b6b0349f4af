/*
 * Forwards both callbacks unchanged to a wrapped listener. A subclass can override one method,
 * with or without calling super, and the other keeps delegating.
 */
package com.galrelor.listener;

import com.galrelor.model.response.RequestResult;

public class HttpRequestListenerImpl implements HttpRequestListener {

    protected HttpRequestListener mListener;

    public HttpRequestListenerImpl(HttpRequestListener listener) {
        mListener = listener;
    }

    @Override
    public <T> void onResponse(RequestResult<T> result) {
        // A null delegate turns both calls into no-ops.
        if (mListener != null) {
            mListener.onResponse(result);
        }
    }

    @Override
    public void onError(String msg) {
        if (mListener != null) {
            mListener.onError(msg);
        }
    }

}
