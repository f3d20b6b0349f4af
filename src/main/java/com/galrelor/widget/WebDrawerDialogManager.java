package com.galrelor.widget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Keeps the one web drawer on screen (float window page, forgot-password page). Opening another
 * page closes the one before it.
 */
public class WebDrawerDialogManager {

    private static WebDrawerDialog sDialog;

    private WebDrawerDialogManager() {
    }

    public static void show(Context context, String url) {
        show(context, url, null);
    }

    /**
     * @param onClose runs when the drawer is closed by back, by a touch outside or by hide()
     */
    public static void show(Context context, String url, DialogInterface.OnCancelListener onClose) {
        // The earlier drawer is cancelled first, so its close listener runs before the new drawer
        // opens.
        hide();
        WebDrawerDialog dialog = new WebDrawerDialog.Builder(context)
                .url(url)
                .setOnCloseListener(onClose)
                .show();
        // The reference is dropped once the drawer is gone, so it does not keep the activity.
        dialog.setOnDismissListener(dialogInterface -> {
            // The reference is cleared only if this drawer is still the current one. The dismiss
            // of a drawer that was already replaced leaves the new one in place.
            if (sDialog == dialogInterface) {
                sDialog = null;
            }
        });
        sDialog = dialog;
    }

    /**
     * Closes the drawer with cancel rather than dismiss, so its close listener runs (the float
     * window shows itself again there). Safe to call from page script threads.
     */
    public static void hide() {
        WebDrawerDialog dialog = sDialog;
        if (dialog != null) {
            // Cleared before cancel, so a close listener that calls show() again keeps the drawer
            // it opens.
            sDialog = null;
            dialog.cancel();
        }
    }

    /**
     * Reloads the open drawer's page, e.g. after a new portrait was uploaded.
     */
    public static void refresh() {
        // Does nothing when no drawer is open.
        if (sDialog != null) {
            sDialog.refresh();
        }
    }
}
