/*
 * Runs the SDK's init step once the rule passes and relays the result to an optional callback; a
 * rule rejection becomes onFailure with the rule's message.
 */
package com.galrelor.sdk.call;

import android.content.Context;

import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.sdk.base.BaseSdk;

public class InitCallFilter extends CallFilter {

    private Context mContext;
    private BaseSdk mSdk;
    private SdkInitCallback mCallback;

    public InitCallFilter(Context context, BaseSdk sdk, SdkInitCallback callback) {
        mContext = context;
        mSdk = sdk;
        mCallback = callback;
    }

    @Override
    protected void onDisabled(String msg) {
        if (mCallback != null) {
            mCallback.onFailure(msg);
        }
    }

    @Override
    protected void onEnabled() {
        // Each outcome first calls onAfter, then forwards to the caller; init has no cancel path,
        // so success and failure are the only two ends.
        mSdk.init(mContext, new SdkInitCallback() {
            @Override
            public void onSuccess() {
                onAfter();
                if (mCallback != null) {
                    mCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                onAfter();
                if (mCallback != null) {
                    mCallback.onFailure(errMsg);
                }
            }
        });
    }
}
