/*
 * Receives a share outcome: success, failure with an error message, or cancellation.
 */
package com.galrelor.listener.sdk.share;

/**
 * 分享回调
 */
public interface SdkShareCallback {
    void onSuccess();

    void onFailure(String error);

    void onCancel();
}
