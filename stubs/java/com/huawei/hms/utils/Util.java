/*
 * Stand-in for the HMS Util: the app id, read from the application's meta-data.
 */
package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.hms.support.log.HMSLog;

public class Util {

    /**
     * The meta-data key the app id is read from.
     */
    public static final String APP_ID_KEY = "com.huawei.hms.client.appid";

    /**
     * The app id from meta-data APP_ID_KEY, as text (a numeric value is read as a number by the
     * manifest parser); "" when it is absent.
     */
    public static String getAppId(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            Object value = metaData == null ? null : metaData.get(APP_ID_KEY);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            HMSLog.e("Util", "getAppId error:" + e.toString());
            return "";
        }
    }
}
