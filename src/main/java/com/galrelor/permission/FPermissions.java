package com.galrelor.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.galrelor.permission.callback.FPermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. The activity that requests has to pass its
 * onRequestPermissionsResult on to {@link #onRequestPermissionsResult}.
 */
public class FPermissions {

    /**
     * One request at a time: a new request replaces the callback of the previous one.
     */
    private static FPermissionCallback sCallback;

    /**
     * True when every permission is granted; a null array has nothing to grant.
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        return getDeniedPermissions(context, permissions).length == 0;
    }

    /**
     * requestCode is only passed back to the callback; results are not matched against it.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode,
                                          FPermissionCallback callback) {
        // Stored before the request, since the result comes back only after the system dialog
        // closes.
        sCallback = callback;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Reports the granted ones through onPermissionsGranted when there are any, then always calls
     * onPermissionsDenied with the denied ones, even when none were denied.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FPermissionCallback callback = sCallback;
        // Cleared first, so a callback that requests again is not wiped, and a repeated result
        // reaches nobody.
        sCallback = null;
        if (callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Both arrays are empty when the request was interrupted.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // The granted call is skipped when empty, but the denied call never is, because it marks
        // the end of the request.
        if (!granted.isEmpty()) {
            callback.onPermissionsGranted(requestCode, granted);
        }
        callback.onPermissionsDenied(requestCode, denied);
    }

    /**
     * A denied permission whose rationale the system no longer offers can only be granted in the
     * app settings.
     */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> permissions) {
        for (String permission : permissions) {
            // Also true for a permission never requested yet, since the system offers no rationale
            // before the first denial. An empty list gives false.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The given permissions that are granted now; empty for a null array.
     */
    public static String[] getGrantedPermissions(Context context, String[] permissions) {
        return filter(context, permissions, true);
    }

    /**
     * The given permissions that are not granted now; empty for a null array.
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        return filter(context, permissions, false);
    }

    private static String[] filter(Context context, String[] permissions, boolean granted) {
        List<String> result = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                // Checked against the current state on every call, so the result can change
                // between calls.
                boolean isGranted = ContextCompat.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED;
                if (isGranted == granted) {
                    result.add(permission);
                }
            }
        }
        // Empty array, never null.
        return result.toArray(new String[0]);
    }
}
