/*
 * Platform implementation whose name and type are whatever the setters last stored. It has no
 * login behaviour and reports auto login as unsupported.
 */
package com.galrelor.model.platform;

import android.content.Context;

import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.platform.Platform;

public class DataPlatform implements Platform {
	/**
	 * 平台名称
	 */
	private String platformName;
	/**
	 * 平台类型
	 */
	private int platformType;

	/**
	 * 获取平台名
	 * 
	 * @return 平台名
	 */
	@Override
	public String getPlatformName() {
		return platformName;
	}

	/**
	 * 获取平台类型
	 * 
	 * @return 平台类型
	 */
	@Override
	public int getPlatformType() {
		return platformType;
	}

	/**
	 * Empty body: the callback is never called.
	 */
	@Override
	public void onPlatformLogin(Context context, SdkLoginCallback callback) {

	}

	/**
	 * 是否支持自动登录
	 * 
	 * @return true 支持 false 不支持
	 */
	@Override
	public boolean isSupportAutoLogin() {
		return false;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	/**
	 * Until the setters run, getPlatformType returns 0 and getPlatformName returns null.
	 */
	public void setPlatformType(int platformType) {
		this.platformType = platformType;
	}
}
