/*
 * The subclass implements only onFailure. Success, including its isSdkExit flag, and cancel pass
 * unchanged to the wrapped SdkExitCallback, or are dropped when it is null.
 */
package com.galrelor.listener.sdk.exit;

import com.galrelor.listener.sdk.AbsSdkCallback;

public abstract class SdkExitFailedCallback extends AbsSdkCallback<SdkExitCallback> implements SdkExitCallback {

    public SdkExitFailedCallback(SdkExitCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(boolean isSdkExit) {
        if(mCallback != null) {
            mCallback.onSuccess(isSdkExit);
        }
    }

    @Override
    public void onCancel() {
        if(mCallback != null) {
            mCallback.onCancel();
        }
    }

}
