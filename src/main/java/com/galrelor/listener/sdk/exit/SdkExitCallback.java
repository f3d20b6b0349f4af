/*
 * Three exit outcomes: success with an isSdkExit flag, cancel, or a failure message.
 */
package com.galrelor.listener.sdk.exit;

public interface SdkExitCallback {

    void onSuccess(boolean isSdkExit);

    void onCancel();

    void onFailure(String msg);

}
