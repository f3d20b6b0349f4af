/*
 * The subclass handles only onSuccess. Failure messages go unchanged to the wrapped
 * SdkInitCallback, and they are discarded when no delegate was passed.
 */
package com.galrelor.listener.sdk.init;

import com.galrelor.listener.sdk.AbsSdkCallback;

public abstract class SdkInitSucceedCallback extends AbsSdkCallback<SdkInitCallback> implements SdkInitCallback {

    public SdkInitSucceedCallback(SdkInitCallback callback) {
        super(callback);
    }

    @Override
    public void onFailure(String msg) {
        if(mCallback != null) {
            mCallback.onFailure(msg);
        }
    }

}
