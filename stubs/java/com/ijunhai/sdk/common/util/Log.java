/*
 * Stand-in for the chameleon channel host's Log: a debug log with
 * one argument, handed on to android.util.Log under a fixed tag.
 */
package com.ijunhai.sdk.common.util;

public class Log {

    private static final String TAG = "ChannelSDK";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }
}
