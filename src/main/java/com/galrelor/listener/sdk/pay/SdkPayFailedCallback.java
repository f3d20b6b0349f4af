/*
 * The subclass implements only onFailure. Success and cancel carry no data and are relayed
 * straight to the wrapped SdkPayCallback, or ignored when that delegate is null.
 */
package com.galrelor.listener.sdk.pay;

import com.galrelor.listener.sdk.AbsSdkCallback;

public abstract class SdkPayFailedCallback extends AbsSdkCallback<SdkPayCallback> implements SdkPayCallback {

    public SdkPayFailedCallback(SdkPayCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess() {
        if(mCallback != null) {
            mCallback.onSuccess();
        }
    }

    @Override
    public void onCancel() {
        if(mCallback != null) {
            mCallback.onCancel();
        }
    }

}
