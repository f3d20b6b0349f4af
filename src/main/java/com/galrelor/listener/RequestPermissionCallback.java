/*
 * Receives the permission names and their grant results, both as String arrays.
 */
package com.galrelor.listener;

public interface RequestPermissionCallback {

    void onResult(String[] permissions, String[] grantResults);

}
