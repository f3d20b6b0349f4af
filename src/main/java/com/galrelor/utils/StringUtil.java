/*
 * Converts text to and from backslash-u escape sequences, masks the middle of a string, and
 * resolves string resources by name. smartUnicodeToString finds each valid six-character escape
 * embedded in ordinary text and decodes it with unicodeToString. The getString overloads look up a
 * resource id through ResIdUtil and return an empty string when no context is given.
 */
package com.galrelor.utils;

import android.content.Context;
import android.text.TextUtils;

public class StringUtil {

    public StringUtil() {
    }

    /**
     * Emits one escape per UTF-16 char, each with four lowercase hex digits, so "Ab" becomes
     * backslash-u 0041 then backslash-u 0062, and a surrogate pair becomes two escapes.
     */
    public static String stringToUnicode(String value) {
        StringBuilder unicodeStr = new StringBuilder();
        char[] chars = value.toCharArray();

        for(int i = 0; i < chars.length; ++i) {
            unicodeStr.append(String.format("\\u%04x", (int) chars[i]));
        }

        return unicodeStr.toString();
    }

    /**
     * Splits on backslash-u and skips piece 0, so any text before the first escape is dropped.
     * Every later piece is parsed whole, not just four digits, so it must be pure hex or
     * Integer.parseInt throws NumberFormatException.
     */
    public static String unicodeToString(String value) {
        StringBuilder string = new StringBuilder();
        String[] hex = value.split("\\\\u");

        for(int i = 1; i < hex.length; ++i) {
            int data = Integer.parseInt(hex[i], 16);
            string.append((char)data);
        }

        return string.toString();
    }

    public static String smartUnicodeToString(String value) {
        int start = 0;

        // String.replace swaps every copy of a matched escape at once. start then advances one
        // char so scanning resumes on the shortened string; for example a, backslash-u 0041, b
        // gives aAb.
        while((start = value.indexOf("\\u", start)) > -1) {
            // Only a backslash-u with four hex digits is an escape; any other text is kept.
            String unicodeStr = value.substring(start, Math.min(start + 6, value.length()));
            if (unicodeStr.matches("\\\\u[0-9a-fA-F]{4}")) {
                value = value.replace(unicodeStr, unicodeToString(unicodeStr));
            }
            ++start;
        }

        return value;
    }

    public static String concealText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            // Masks a run of len/2 chars starting at index len/4. For len 10, divide is 5,
            // beginHide 2 and endHide 7, so 0123456789 becomes 01*****789. A one-char string stays
            // unmasked because divide is 0.
            int len = text.length();
            int divide = len / 2;
            int beginHide = divide / 2;
            int endHide = beginHide + divide;
            char[] value = text.toCharArray();
            char[] newValue = new char[len];
            for (int i = 0; i < len; i++) {
                if (i < beginHide || i >= endHide) {
                    newValue[i] = value[i];
                } else {
                    newValue[i] = '*';
                }
            }
            return String.valueOf(newValue);
        }
    }

    /**
     * Returns an empty string for a null context; otherwise ResIdUtil.getStringId maps the name to
     * an id that Context.getString resolves.
     */
    public static String getString(Context context, String name) {
        return context == null ? "" : context.getString(ResIdUtil.getStringId(context, name));
    }

    /**
     * Same lookup, with args formatted into the resource's placeholders by Context.getString.
     */
    public static String getString(Context context, String name, Object... args) {
        return context == null ? "" : context.getString(ResIdUtil.getStringId(context, name), args);
    }

}
