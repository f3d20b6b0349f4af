/*
 * Mirrors the failure variant: a subclass supplies its own onSuccess, while failure (with its
 * message) and cancellation are relayed to mCallback, and each relay is skipped when mCallback is
 * null.
 */
package com.galrelor.listener.sdk.share;

import com.galrelor.listener.sdk.AbsSdkCallback;

/**
 * 功能：扩展 分享成功回调
 * <p>
 * 说明：需要自行处理onSuccess回调的时候，可使用该类作为扩展，注意使用该类的时候只会响应onFailure和onCancel两个回调，请根据实际场景决定是否使用该类
 */
public abstract class SdkShareSucceedCallback extends AbsSdkCallback<SdkShareCallback> implements SdkShareCallback {

    public SdkShareSucceedCallback(SdkShareCallback sdkShareCallback) {
        super(sdkShareCallback);
    }

    @Override
    public void onFailure(String error) {
        if (mCallback != null) mCallback.onFailure(error);
    }

    @Override
    public void onCancel() {
        if (mCallback != null) mCallback.onCancel();
    }

}
