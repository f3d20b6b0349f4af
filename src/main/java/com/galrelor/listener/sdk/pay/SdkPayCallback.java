/*
 * Pay outcomes: success with no data, cancel, or a failure message.
 */
package com.galrelor.listener.sdk.pay;

public interface SdkPayCallback {

    void onSuccess();

    void onCancel();

    void onFailure(String msg);

}
