/*
 * Forwards the account login outcome to the login fragment's handler, as message 0 with the
 * response data or 1 with the error text. On success the SDK's loginSuccess callback gets the
 * whole result first; onFailure and onError are treated alike.
 */
package com.galrelor.fragment;

import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;

class LoginRequestListener extends HttpRequestListenerHelper{
    final EjAccountLoginFragment fragment;

    LoginRequestListener(EjAccountLoginFragment ejAccountLoginFragment){
        this.fragment = ejAccountLoginFragment;
    }


    public <T> void onSuccess(RequestResult<T> requestResult) {
        OfficialSdk.getInstance().getSdkCallbacks().loginSuccess(requestResult);
        this.fragment.sendMessage(0, requestResult.getData(), this.fragment.mHandler);

    }


    public void onFailure(String error) {
        this.fragment.sendMessage(1, error, this.fragment.mHandler);

    }

    @Override
    public void onError(String msg) {
        this.fragment.sendMessage(1, msg, this.fragment.mHandler);

    }
}
