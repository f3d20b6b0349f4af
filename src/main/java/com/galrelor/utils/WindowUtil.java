/*
 * Puts a window into sticky immersive mode with hidden, transparent status and navigation bars,
 * and reapplies the flags whenever the fullscreen flag is cleared. hideNavigationAndStatus sets
 * the flags and the colour. immersionNavigationAndStatus applies them once and installs the
 * listener. setNavigationAndStatusColor can also be called on its own to tint both bars.
 */
package com.galrelor.utils;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtil {

    public WindowUtil() {
    }

    public static void immersionNavigationAndStatus(Window window) {
        hideNavigationAndStatus(window);
        // Runs on each system UI visibility change and hides the bars again if FULLSCREEN has been
        // cleared. It replaces any listener already set on the decor view.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                hideNavigationAndStatus(window);
            }
        });
    }

    private static void hideNavigationAndStatus(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Fully transparent, so content drawn under the bars shows through.
        setNavigationAndStatusColor(window, Color.TRANSPARENT);
    }

    public static void setNavigationAndStatusColor(Window window, int color) {
        // Bar colours need API 21; on older versions this call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Without this flag the window does not draw the bar backgrounds, so the colours set
            // below would not show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(color);
            window.setStatusBarColor(color);
        }

    }

}
