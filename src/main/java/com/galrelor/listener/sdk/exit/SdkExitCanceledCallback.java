/*
 * Leaves onCancel abstract for the subclass. Success, with its isSdkExit flag, and failure are
 * forwarded to the wrapped SdkExitCallback, and they are skipped silently when none was given.
 */
package com.galrelor.listener.sdk.exit;

import com.galrelor.listener.sdk.AbsSdkCallback;

public abstract class SdkExitCanceledCallback extends AbsSdkCallback<SdkExitCallback> implements SdkExitCallback {

    public SdkExitCanceledCallback(SdkExitCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(boolean isSdkExit) {
        if(mCallback != null) {
            mCallback.onSuccess(isSdkExit);
        }
    }

    @Override
    public void onFailure(String msg) {
        if(mCallback != null) {
            mCallback.onFailure(msg);
        }
    }

}
