/*
 * Resolves string resources by name using App.getContext(), so callers need no Context; if that
 * returns null, StringUtil yields an empty string.
 */
package com.galrelor.utils;

import com.galrelor.common.App;

public class WrapStringUtil {

    public WrapStringUtil() {
    }

    /**
     * 根据字符串名获取本应用的res字符串
     */
    public static String getString(String name) {
        return StringUtil.getString(App.getContext(), name);
    }

    /**
     * Varargs form, where args fill the resource's format placeholders.
     */
    public static String getString(String name, Object... args) {
        return StringUtil.getString(App.getContext(), name, args);
    }

}
