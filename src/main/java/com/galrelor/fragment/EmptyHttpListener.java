/*
 * A pay-request listener that holds an EjPayFragment but takes no action on success, failure or
 * error.
 */
package com.galrelor.fragment;

import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.RequestResult;

class EmptyHttpListener extends HttpRequestListenerHelper {
    final EjPayFragment fragment;

    EmptyHttpListener(EjPayFragment fragment) {
        this.fragment = fragment;
    }

    public <T> void onSuccess(RequestResult<T> result) {


    }

    public void onFailure(String error) {

    }

    @Override
    public void onError(String errorMsg) {

    }
}
