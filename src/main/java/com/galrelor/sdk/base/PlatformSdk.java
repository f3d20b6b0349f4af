/*
 * Chooses between manual and automatic login when platform login is requested, and leaves both
 * flows to subclasses.
 */
package com.galrelor.sdk.base;

import android.content.Context;

import com.galrelor.config.AppConfig;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.platform.Platform;

/**
 * <p>
 * 平台SDK
 * </p>
 */
public abstract class PlatformSdk extends ChannelSdk implements Platform {

    @Override
    public void onPlatformLogin(Context context, SdkLoginCallback loginCallback) {
        // Manual login wins whenever AppConfig reports an account switch or isSupportAutoLogin is
        // false; auto login runs only when neither holds.
        if (AppConfig.isSwitching() || !isSupportAutoLogin()) {
            manuallyLogin(context, loginCallback); // 手动登录
        } else {
            autoLogin(context, loginCallback); // 自动登录
        }
    }

    /**
     * 手动登录
     */
    protected abstract void manuallyLogin(Context context, SdkLoginCallback loginCallback);

    /**
     * 自动登录
     */
    protected abstract void autoLogin(Context context, SdkLoginCallback loginCallback);
}
