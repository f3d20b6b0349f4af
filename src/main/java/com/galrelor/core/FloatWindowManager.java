/*
 * Keeps a single floating window. show creates it on first use and displays it only while the
 * config enables the float window and login has succeeded. hide keeps the instance, while destroy
 * discards it so the next show creates a new one.
 */
package com.galrelor.core;

import android.app.Activity;

import com.galrelor.config.AppConfig;
import com.galrelor.widget.FloatWindow;

public class FloatWindowManager {

    private FloatWindow mFloatView;

    private static class Holder {
        private static final FloatWindowManager INSTANCE = new FloatWindowManager();
    }

    private FloatWindowManager() {
    }

    public static FloatWindowManager getInstance() {
        return Holder.INSTANCE;
    }

    public void show(Activity activity) {
        // The window is built from the activity passed on the first call; later calls with other
        // activities reuse it until destroy runs.
        if (mFloatView == null) {
            mFloatView = new FloatWindow(activity);
        }
        if (AppConfig.isShowFloatWindow() && AppConfig.isLoginSuccess()) {
            mFloatView.show();
        }
    }

    public void hide() {
        if (mFloatView != null) {
            mFloatView.hide();
        }
    }

    public void destroy() {
        if (mFloatView != null) {
            mFloatView.destroy();
            mFloatView = null;
        }
    }

}
