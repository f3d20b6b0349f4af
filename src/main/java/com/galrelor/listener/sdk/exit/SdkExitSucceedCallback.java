/*
 * The subclass implements only onSuccess(isSdkExit). Failure messages and cancels are relayed to
 * the wrapped SdkExitCallback, or ignored if it is null, so implementers need not handle them.
 */
package com.galrelor.listener.sdk.exit;

import com.galrelor.listener.sdk.AbsSdkCallback;

public abstract class SdkExitSucceedCallback extends AbsSdkCallback<SdkExitCallback> implements SdkExitCallback {

    public SdkExitSucceedCallback(SdkExitCallback callback) {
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
