package com.galrelor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.galrelor.Handler.runnable.Action;
import com.galrelor.activity.EjPermissionActivity;
import com.galrelor.listener.RequestPermissionCallback;
import com.galrelor.permission.callback.FDocPermCallback;
import com.galrelor.widget.CommonDialog;

public class PermissionHelper {

    /**
     * Requests the permissions on EjPermissionActivity; the callback gets the granted and the
     * denied ones once it is done, whatever the user chose.
     */
    public static void requestPermissions(Context context, String[] permissions, RequestPermissionCallback callback) {
        EjPermissionActivity.startAction(context, permissions, callback);
    }

    /**
     * Asks for access to the directory tree at path on EjPermissionActivity.
     */
    public static void requestDocPerm(Context context, String path, FDocPermCallback callback) {
        EjPermissionActivity.startActionOfDocPerm(context, path, callback);
    }

    /**
     * Tells the user which permissions are missing and offers the app settings. Confirming opens
     * them with startActivityForResult(requestCode), so the activity hears back in
     * onActivityResult and onDismiss is not called; cancelling calls onDismiss.
     */
    public static void showPermissionDialog(final Activity activity, String[] permissions, final int requestCode,
                                            final Action onDismiss) {
        // The dismiss listener runs after the button's listener, since dismissing is posted.
        final boolean[] toSettings = {false};
        // toSettings is an array because the lambdas can only capture final locals, yet must set
        // and share the flag.
        CommonDialog dialog = new CommonDialog.Builder(activity)
                .setMessage(StringUtil.getString(activity, "ej_msg_permission_denied", getLabels(activity, permissions)))
                .setNegativeButton(StringUtil.getString(activity, "ej_text_cancel"), null)
                .setPositiveButton(StringUtil.getString(activity, "ej_text_confirm"), v -> {
                    // Set before the settings screen starts, so the dismiss listener that runs
                    // afterwards skips onDismiss.
                    toSettings[0] = true;
                    // Opens this app's own details page; the "package" scheme with the package
                    // name is what that settings screen expects.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    // requestCode lets the activity tell the return from settings apart in
                    // onActivityResult; the permissions have to be checked again there.
                    activity.startActivityForResult(intent, requestCode);
                })
                .build();
        dialog.setOnDismissListener(d -> {
            // Any dismiss without the confirm button counts as cancel.
            if (!toSettings[0] && onDismiss != null) {
                onDismiss.call();
            }
        });
        dialog.show();
    }

    /**
     * The system labels of the permissions, joined with ", "; a permission without a label shows
     * its name.
     */
    private static String getLabels(Context context, String[] permissions) {
        PackageManager pm = context.getPackageManager();
        StringBuilder labels = new StringBuilder();
        for (String permission : permissions) {
            // The separator goes before every label but the first; two permissions give, for
            // example, "Camera, Location".
            if (labels.length() > 0) {
                labels.append(", ");
            }
            try {
                labels.append(pm.getPermissionInfo(permission, 0).loadLabel(pm));
            } catch (PackageManager.NameNotFoundException e) {
                // A name the system does not know falls back to the raw permission string.
                labels.append(permission);
            }
        }
        return labels.toString();
    }
}
