/*
 * Login outcomes: success carrying an untyped Object, cancel, or a failure message.
 */
package com.galrelor.listener.sdk.login;

public interface SdkLoginCallback {

    void onSuccess(Object object);

    void onCancel();

    void onFailure(String msg);

}
