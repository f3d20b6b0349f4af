/*
 * Thin filter over android.util.Log: a message goes out only when its level is at least the static
 * threshold sLevel.
 */
package com.galrelor.utils;

import android.util.Log;

public class LogUtil {

    public static final int VERBOSE = 1;
    public static final int DEBUG = 2;
    public static final int INFO = 3;
    public static final int WARN = 4;
    public static final int ERROR = 5;
    public static final int NONE = 6;

    /**
     * The default VERBOSE lets every level through; setLevel(WARN) keeps w and e and drops v, d
     * and i, while NONE (6) is above ERROR (5) and silences everything.
     */
    private static int sLevel = VERBOSE;

    public static void setLevel(int level) {
        sLevel = level;
    }

    public static void setDebug(boolean enable) {
        if (enable) {
            sLevel = VERBOSE;
        } else {
            sLevel = NONE;
        }
    }

    public static void v(String tag, String msg){
        if(sLevel <= VERBOSE){
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg){
        if(sLevel <= DEBUG){
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg){
        if(sLevel <= INFO){
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg){
        if(sLevel <= WARN){
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg){
        if(sLevel <= ERROR){
            Log.e(tag, msg);
        }
    }

}
