/*
 * Runs the SDK's login step when the rule passes and forwards the user object, failure message or
 * cancel to an optional callback; a rule rejection arrives as onFailure.
 */
package com.galrelor.sdk.call;

import android.content.Context;

import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.sdk.base.BaseSdk;

public class LoginCallFilter extends CallFilter {

    private Context mContext;
    private BaseSdk mSdk;
    private SdkLoginCallback mCallback;

    public LoginCallFilter(Context context, BaseSdk sdk, SdkLoginCallback callback) {
        mContext = context;
        mSdk = sdk;
        mCallback = callback;
    }

    @Override
    protected void onDisabled(String msg) {
        // Only the rule's message reaches the caller here; login is never started.
        if (mCallback != null) {
            mCallback.onFailure(msg);
        }
    }

    @Override
    protected void onEnabled() {
        // Every branch calls onAfter before the caller's callback, so the rule's after hook has
        // already run even if the caller's handler throws.
        mSdk.login(mContext, new SdkLoginCallback() {
            @Override
            public void onSuccess(Object user) {
                onAfter();
                if (mCallback != null) {
                    // The user object is passed through unchanged.
                    mCallback.onSuccess(user);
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
