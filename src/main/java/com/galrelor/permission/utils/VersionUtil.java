/*
 * Reads the targetSdkVersion that the host app declares in its application info.
 */
package com.galrelor.permission.utils;

import android.content.Context;

public class VersionUtil {

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
