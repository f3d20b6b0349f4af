/*
 * Turns registration results into messages for the register fragment's handler: 0 with the
 * response data, which the handler casts to LoginInfo, or 1 with the error text. Success first
 * passes the full result to the SDK's loginSuccess callback, the same one used after a login.
 */
package com.galrelor.fragment;

import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;

class RegisterRequestListener extends HttpRequestListenerHelper{

    final EjAccountRegisterFragment fragment;

    RegisterRequestListener(EjAccountRegisterFragment ejAccountRegisterFragment){
        this.fragment = ejAccountRegisterFragment;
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
