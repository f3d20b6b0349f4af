/*
 * The subclass implements only onFailure. Success payloads and cancels are forwarded unchanged to
 * the wrapped SdkLoginCallback, and they are silently dropped when that delegate is null.
 */
package com.galrelor.listener.sdk.login;

import com.galrelor.listener.sdk.AbsSdkCallback;

public abstract class SdkLoginFailedCallback extends AbsSdkCallback<SdkLoginCallback> implements SdkLoginCallback {

    public SdkLoginFailedCallback(SdkLoginCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(Object object) {
        if(mCallback != null) {
            mCallback.onSuccess(object);
        }
    }

    @Override
    public void onCancel() {
        if(mCallback != null) {
            mCallback.onCancel();
        }
    }

}
