package com.galrelor.utils;

import java.nio.charset.Charset;

/**
 * Base64 text of byte data, one line without line breaks.
 */
public class Base64 {

    public static String encode(byte[] data) {
        // NO_WRAP keeps it on one line; DEFAULT would break the text every 76 characters.
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * Decodes to text with the platform default charset, the same one callers use for getBytes()
     * before encode. Characters outside the Base64 alphabet, line breaks included, are skipped.
     * Returns null for null or undecodable input.
     */
    public static String decode(String data) {
        if (data == null) {
            return null;
        }
        try {
            // DEFAULT decoding also takes padded and line-wrapped text, so output of encode
            // decodes too.
            return new String(android.util.Base64.decode(data, android.util.Base64.DEFAULT),
                    Charset.defaultCharset());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
