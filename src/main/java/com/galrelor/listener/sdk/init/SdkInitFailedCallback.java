/*
 * The subclass handles only onFailure. onSuccess is relayed to the wrapped SdkInitCallback, and it
 * is dropped silently when that delegate is null.
 */
package com.galrelor.listener.sdk.init;

import com.galrelor.listener.sdk.AbsSdkCallback;

public abstract class SdkInitFailedCallback extends AbsSdkCallback<SdkInitCallback> implements SdkInitCallback {

    public SdkInitFailedCallback(SdkInitCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess() {
        if(mCallback != null) {
            mCallback.onSuccess();
        }
    }

}
