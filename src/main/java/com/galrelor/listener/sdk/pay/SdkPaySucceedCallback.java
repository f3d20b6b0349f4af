/*
 * The subclass implements only onSuccess. Failure messages and cancels are passed to the wrapped
 * SdkPayCallback unchanged, and they are dropped without error if no delegate was supplied.
 */
package com.galrelor.listener.sdk.pay;

import com.galrelor.listener.sdk.AbsSdkCallback;

public abstract class SdkPaySucceedCallback extends AbsSdkCallback<SdkPayCallback> implements SdkPayCallback {

    public SdkPaySucceedCallback(SdkPayCallback callback) {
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
