/*
 * Runs the SDK's share step for a ShareInfo when the rule passes and relays success, failure or
 * cancel to an optional callback; a rule rejection is reported as onFailure with the rule's
 * message.
 */
package com.galrelor.sdk.call;

import android.content.Context;

import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.model.ShareInfo;
import com.galrelor.sdk.base.BaseSdk;

public class ShareCallFilter extends CallFilter {

    private Context mContext;
    private BaseSdk mSdk;
    private ShareInfo mShareInfo;
    private SdkShareCallback mCallback;

    public ShareCallFilter(Context context, BaseSdk sdk, ShareInfo shareInfo, SdkShareCallback callback) {
        mContext = context;
        mSdk = sdk;
        mShareInfo = shareInfo;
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
        // Discards incoming arguments and always gives the rule the stored ShareInfo, which is the
        // only argument the rule sees.
        super.filtration(mShareInfo);
    }

    @Override
    protected void onEnabled() {
        // The wrapper calls onAfter ahead of each forwarded outcome, pairing it with the onBefore
        // that ran in filtration.
        mSdk.share(mContext, mShareInfo, new SdkShareCallback() {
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
