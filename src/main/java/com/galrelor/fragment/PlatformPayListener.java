/*
 * Forwards platform-coin pay results to EjPayFragment's handler. Success posts code 2 with the
 * result data, which must be an OrderInfo; failure and error post code 3 with the message. Each
 * callback gets a new handler from getHandler.
 */
package com.galrelor.fragment;

import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.RequestResult;

/**
 * 平台币支付回调
 */
class PlatformPayListener extends HttpRequestListenerHelper {
    final EjPayFragment fragment;

    /**
     * Instantiates a new Platform pay listener.
     *
     * @param fragment the fragment
     */
    PlatformPayListener(EjPayFragment fragment) {
        this.fragment = fragment;
    }

    public <T> void onSuccess(RequestResult<T> result) {
        fragment.sendMessage(2, result.getData(), EjPayFragment.getHandler(fragment));
    }

    public void onFailure(String error) {
        fragment.sendMessage(3, error, EjPayFragment.getHandler(fragment));
    }

    @Override
    public void onError(String errorMsg) {
        fragment.sendMessage(3, errorMsg, EjPayFragment.getHandler(fragment));
    }
}
