/*
 * The subclass implements only onCancel. Success, with its untyped payload object, and failure
 * messages are forwarded as they are to the wrapped SdkLoginCallback, or dropped when it is null.
 */
package com.galrelor.listener.sdk.login;

import com.galrelor.listener.sdk.AbsSdkCallback;

public abstract class SdkLoginCanceledCallback extends AbsSdkCallback<SdkLoginCallback> implements SdkLoginCallback {

    public SdkLoginCanceledCallback(SdkLoginCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(Object object) {
        if(mCallback != null) {
            mCallback.onSuccess(object);
        }
    }

    @Override
    public void onFailure(String msg) {
        if(mCallback != null) {
            mCallback.onFailure(msg);
        }
    }

}
