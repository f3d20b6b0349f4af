/*
 * Wraps a share callback so a subclass handles failure itself while success and cancellation are
 * relayed to mCallback; onFailure stays abstract, so each subclass must implement it.
 */
package com.galrelor.listener.sdk.share;

import com.galrelor.listener.sdk.AbsSdkCallback;

/**
 * 功能：扩展 分享失败回调
 * <p>
 * 说明：需要自行处理onFailure回调的时候，可使用该类作为扩展，注意使用该类的时候只会响应onSuccess和onCancel两个回调，请根据实际场景决定是否使用该类
 */
public abstract class SdkShareFailedCallback extends AbsSdkCallback<SdkShareCallback> implements SdkShareCallback {

    public SdkShareFailedCallback(SdkShareCallback sdkShareCallback) {
        super(sdkShareCallback);
    }

    @Override
    public void onSuccess() {
        if (mCallback != null) mCallback.onSuccess();
    }

    @Override
    public void onCancel() {
        if (mCallback != null) mCallback.onCancel();
    }

}
