package com.galrelor.platform;

import android.content.Context;

import com.galrelor.listener.sdk.login.SdkLoginCallback;

/**
 * <p>
 * 登录平台
 * </p>
 * A platform the user can log in through. PlatformManager keeps the registered platforms and
 * remembers, by name, the one of the last login.
 */
public interface Platform {

    /**
     * 获取平台名
     *
     * @return 平台名, the key under which the platform is registered and remembered
     */
    String getPlatformName();

    /**
     * 获取平台类型
     *
     * @return 平台类型, 1 for the official account platform
     */
    int getPlatformType();

    /**
     * 是否支持自动登录
     *
     * @return true 支持 false 不支持
     */
    boolean isSupportAutoLogin();

    /**
     * 平台登录: logs in through this platform, automatically where it can.
     */
    void onPlatformLogin(Context context, SdkLoginCallback callback);
}
