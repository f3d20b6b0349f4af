/*
 * Lazily created process-wide singleton, using the holder idiom, that owns at most one FloatWindow
 * and shows it only while config allows the window and login has succeeded.
 */
package com.galrelor.utils;

import android.app.Activity;

import com.galrelor.config.AppConfig;
import com.galrelor.widget.FloatWindow;

public class FloatWindowManager {
	
	private FloatWindow mFloatView;

	public static FloatWindowManager getInstance(){
		return Holder.INSTANCE;
	}

	private static class Holder {
		private static final FloatWindowManager INSTANCE = new FloatWindowManager();
	}

	private FloatWindowManager() {
	}

	/**
	 * 显示悬浮窗
	 *
	 * @param activity
	 *            Activity
	 */
	public void show(Activity activity) {
		// The window is built with the first Activity passed in and reused on later calls until
		// destroy clears it.
		if (mFloatView == null) {
			mFloatView = new FloatWindow(activity);
		}
		if (AppConfig.isShowFloatWindow() && AppConfig.isLoginSuccess()) {
			mFloatView.show();
		} else {
			mFloatView.hide();
		}
	}

	public void hide() {
		if (mFloatView != null) {
			mFloatView.hide();
		}
	}

	public void destroy(){
		if (mFloatView != null) {
			mFloatView.destroy();
			mFloatView = null;
		}
	}

}
