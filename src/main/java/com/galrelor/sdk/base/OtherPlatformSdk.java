/*
 * Handles platform login for other platforms by delegating straight to login, which in ChannelSdk
 * only stores the listener.
 */
package com.galrelor.sdk.base;

import android.content.Context;

import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.platform.Platform;

/**
 * <p>
 * 其他平台SDK
 * </p>
 */
public abstract class OtherPlatformSdk extends ChannelSdk implements Platform {

    @Override
    public void onPlatformLogin(Context context, SdkLoginCallback loginCallback) {
        login(context, loginCallback);
    }
}
