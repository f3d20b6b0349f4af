/*
 * Runs the SDK's pay step for one set of payment parameters when the rule passes, relaying
 * success, failure or cancel to an optional callback.
 */
package com.galrelor.sdk.call;

import android.content.Context;

import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.base.BaseSdk;

public class PayCallFilter extends CallFilter {

    private Context mContext;
    private BaseSdk mSdk;
    private SdkPayParams mParams;
    private SdkPayCallback mCallback;

    public PayCallFilter(Context context, BaseSdk sdk, SdkPayParams params, SdkPayCallback callback) {
        mContext = context;
        mSdk = sdk;
        mParams = params;
        mCallback = callback;
    }

    @Override
    protected void onDisabled(String msg) {
        if (mCallback != null) {
            mCallback.onFailure(msg);
        }
    }

    @Override
    public void filtration(Object... args) {
        // Ignores whatever arguments it receives and always hands the rule the stored payment
        // parameters, so SdkCallFilter's argument-less filtration() still lets the rule see the
        // payment.
        super.filtration(mParams);
    }

    @Override
    protected void onEnabled() {

        // onAfter runs before forwarding in all three outcomes; the same mParams given to the rule
        // are the ones paid with.
        mSdk.pay(mContext, mParams, new SdkPayCallback() {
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
