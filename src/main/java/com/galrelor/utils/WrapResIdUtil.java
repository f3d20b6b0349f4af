/*
 * Fills in the context's own package name for the ResIdUtil styleable lookups. The context must
 * not be null, because getPackageName is called on it directly.
 */
package com.galrelor.utils;

import android.content.Context;

public class WrapResIdUtil {

    public WrapResIdUtil() {
    }

    public static int[] getStyleableArray(Context context, String name) {
        return ResIdUtil.getStyleableArray(context, context.getPackageName(), name);
    }

    public static int getStyleableInt(Context context, String name) {
        return ResIdUtil.getStyleableInt(context, context.getPackageName(), name);
    }

}
