/*
 * Stand-in for the HMS Base64 (com.huawei.hms.support.log.common): standard Base64 without line
 * breaks, handed on to android.util.Base64.
 */
package com.huawei.hms.support.log.common;

public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * @throws IllegalArgumentException when the text is not valid Base64
     */
    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
    }
}
