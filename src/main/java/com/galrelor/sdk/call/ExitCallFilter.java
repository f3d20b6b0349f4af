/*
 * Runs the SDK's exit step once the rule passes and relays each outcome to the caller's callback;
 * a rejection from the rule is reported as a failure.
 */
package com.galrelor.sdk.call;

import android.content.Context;

import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.sdk.base.BaseSdk;

public class ExitCallFilter extends CallFilter {

    private Context mContext;
    private BaseSdk mSdk;
    private SdkExitCallback mCallback;

    public ExitCallFilter(Context context, BaseSdk sdk, SdkExitCallback callback) {
        mContext = context;
        mSdk = sdk;
        mCallback = callback;
    }

    @Override
    protected void onDisabled(String msg) {
        // The callback may be null, in which case the rejection is not reported to anyone.
        if (mCallback != null) {
            mCallback.onFailure(msg);
        }
    }

    @Override
    protected void onEnabled() {
        // A wrapping callback calls onAfter before forwarding, so the rule is told the call
        // finished for success, failure and cancel alike; onAfter is not reached when the rule
        // rejects.
        mSdk.exit(mContext, new SdkExitCallback() {
            @Override
            public void onSuccess(boolean isSdkExit) {
                onAfter();
                if (mCallback != null) {
                    mCallback.onSuccess(isSdkExit);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                onAfter();
                if (mCallback != null) {
                    mCallback.onFailure(errMsg);
                }
            }

            @Override
            public void onCancel() {
                onAfter();
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }
        });
    }
}
