/*
 * Stand-in for the HMS log (HMSLog): error lines with a tag, handed on to android.util.Log.
 */
package com.huawei.hms.support.log;

import android.util.Log;

public class HMSLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
