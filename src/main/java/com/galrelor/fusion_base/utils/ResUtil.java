/*
 * Fetches resource values by name instead of by id. Each method first gets the id through
 * ResIdUtil in the context's own package, then reads the value through the context or
 * ContextCompat. A null context or an empty name returns null, 0 or the empty string before any
 * lookup is made.
 */
package com.galrelor.fusion_base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

/**
 * 获取资源文件
 */
public class ResUtil {


    public static Drawable getDrawable(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        return ContextCompat.getDrawable(context, ResIdUtil.getDrawableId(context, name));
    }

    /**
     * Offset truncates the scaled pixel value to an int.
     */
    public static int getDimensionPixelOffset(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(context, name));
    }

    /**
     * Size rounds the scaled value instead, and a nonzero dimension never becomes less than 1
     * pixel.
     */
    public static int getDimensionPixelSize(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getDimensionPixelSize(ResIdUtil.getDimenId(context, name));
    }

    public static int getColor(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return ContextCompat.getColor(context, ResIdUtil.getColorId(context, name));
    }

    public static String getString(Context context, String name, Object... formatArgs) {
        if (context == null || TextUtils.isEmpty(name)) {
            return "";
        }
        // formatArgs fill in the format specifiers of the string resource.
        return context.getString(ResIdUtil.getStringId(context, name), formatArgs);
    }


}
