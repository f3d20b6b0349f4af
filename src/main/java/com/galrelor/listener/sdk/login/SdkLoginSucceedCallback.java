/*
 * The subclass implements only onSuccess(Object). Failures and cancels reach the wrapped
 * SdkLoginCallback unmodified, and a null delegate turns them into no-ops, so nothing forces
 * handling them.
 */
package com.galrelor.listener.sdk.login;

import com.galrelor.listener.sdk.AbsSdkCallback;

public abstract class SdkLoginSucceedCallback extends AbsSdkCallback<SdkLoginCallback> implements SdkLoginCallback {

    public SdkLoginSucceedCallback(SdkLoginCallback callback) {
        super(callback);
    }

    @Override
    public void onFailure(String msg) {
        if(mCallback != null) {
            mCallback.onFailure(msg);
        }
    }

    @Override
    public void onCancel() {
        if(mCallback != null) {
            mCallback.onCancel();
        }
    }

}
