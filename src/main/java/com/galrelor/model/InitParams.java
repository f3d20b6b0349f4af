/*
 * Public-field holder for an app ID, an app key and two flags; isOverseas starts false.
 */
package com.galrelor.model;

public class InitParams {
	/**
	 * 游戏应用ID
	 */
	public String appId;
	/**
	 * 游戏应用KEY
	 */
	public String appKey;
	/**
	 * 是否启用切换账号后自动登录上一账号
	 */
	public boolean isSwitchAccountAutoLogin;
	/**
	 * 是否海外
	 */
	public boolean isOverseas = false;
}
