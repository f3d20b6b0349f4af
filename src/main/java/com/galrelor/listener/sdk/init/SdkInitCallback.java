/*
 * Two init outcomes: success with no data, or failure with a message.
 */
package com.galrelor.listener.sdk.init;

public interface SdkInitCallback {

    void onSuccess();

    void onFailure(String msg);

}
