/*
 * Passes the account login request result to EjAccountSelectorFragment's handler as a message
 * code. Code 0 carries the response data, 1 the error text, and 2 the failure text, which the
 * handler does not use before opening account login. On success the SDK's login callbacks are
 * notified before the message is posted.
 */
package com.galrelor.fragment;

import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;

class AccountSelectorRequestListener extends HttpRequestListenerHelper {
    final EjAccountSelectorFragment fragment;

    AccountSelectorRequestListener(EjAccountSelectorFragment fragment) {
        this.fragment = fragment;
    }

    public <T> void onSuccess(RequestResult<T> result) {
        OfficialSdk.getInstance().getSdkCallbacks().loginSuccess(result);
        fragment.sendMessage(0, result.getData(),
                fragment.getHandler());
    }

    public void onFailure(String error) {
        fragment.sendMessage(2, error, fragment.getHandler());
    }

    @Override
    public void onError(String msg) {
        fragment.sendMessage(1, msg, fragment.getHandler());
    }
}
