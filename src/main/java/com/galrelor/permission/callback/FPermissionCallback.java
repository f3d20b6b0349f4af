package com.galrelor.permission.callback;

import java.util.List;

/**
 * Result of FPermissions.requestPermissions. onPermissionsDenied always comes last, also when its
 * list is empty, so it marks the end of the request.
 */
public interface FPermissionCallback {

    /**
     * Never called with an empty list; skipped when nothing was granted.
     */
    void onPermissionsGranted(int requestCode, List<String> perms);

    void onPermissionsDenied(int requestCode, List<String> perms);
}
