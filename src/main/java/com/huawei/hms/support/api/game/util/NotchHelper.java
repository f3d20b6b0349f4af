/*
 * Gives the device notch height and tells whether the app declares notch support in its manifest.
 * The height comes by reflection from a device utility class and is cached in a lazily created
 * singleton. hasNotch reads only application metadata and does not use the cached height.
 */
package com.huawei.hms.support.api.game.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.huawei.hms.support.log.HMSLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotchHelper {
    private int notchHeight;
    private static NotchHelper instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NotchHelper getInstance() {
        if (instance == null) {
            instance = new NotchHelper();
        }
        return instance;
    }

    public int getNotchHeight(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            // A null or finishing activity gets the cached value, which is 0 if no query has been
            // made yet.
            return notchHeight;
        }
        // Zero also means "not yet queried", so a device that reports height 0 is queried again on
        // every call.
        if (notchHeight == 0) {
            int[] result = queryNotchSize(activity);
            // Only the second array element is cached; a returned array {a, 80} stores 80.
            notchHeight = result[1];
        }
        return notchHeight;
    }

    private int[] queryNotchSize(Context ctx) {
        // This default comes back whenever a reflective step fails, so callers then read height 0.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader classLoader = ctx.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // getNotchSize is called as a static method, so the target argument passed to invoke
            // is ignored.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (NoSuchMethodException e) {
            HMSLog.e("NotchHelper", "getNotchSize meet NoSuchMethodException");
        } catch (IllegalAccessException e) {
            HMSLog.e("NotchHelper", "getNotchSize meet IllegalAccessException");
        } catch (InvocationTargetException e) {
            HMSLog.e("NotchHelper", "getNotchSize meet InvocationTargetException");
        } catch (ClassNotFoundException e) {
            HMSLog.e("NotchHelper", "getNotchSize meet ClassNotFoundException");
        }

        return ret;
    }

    public boolean hasNotch(Context ctx) {
        boolean result = false;
        if (ctx == null) {
            return result;
        }
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                // Bundle.getBoolean returns false when the key is absent.
                result = ai.metaData.getBoolean("android.notch_support");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package leaves the result false.
            HMSLog.e("NotchHelper", "get android.notch_support data error:");
        }
        return result;
    }

    private NotchHelper() {

    }
}
