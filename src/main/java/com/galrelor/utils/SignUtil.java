package com.galrelor.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the parameters of a request with the game's app key. The returned map is what is sent:
 * every field of the given map (a null value becomes "") plus the signature under "sign".
 */
public class SignUtil {

    public static final String SIGN_KEY = "sign";

    /**
     * sign = md5 of "k1=v1&k2=v2&...&key=appKey", the fields in key order.
     */
    public static Map<String, String> sign(Map<String, String> params, String appKey) {
        // Any "sign" field in the input is dropped before hashing, so signing an already signed
        // map gives the same signature again.
        TreeMap<String, String> sorted = sorted(params);
        StringBuilder source = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            // Every field ends with '&' so "key=" follows directly: {uid=10001, agent=null} with
            // key k hashes "agent=&uid=10001&key=k".
            source.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        source.append("key=").append(appKey);
        // The caller's map is left unchanged; only the new sorted copy carries the signature.
        sorted.put(SIGN_KEY, md5(source.toString()));
        return sorted;
    }

    /**
     * signV2 = md5 of the values in key order, joined with nothing, then the app key.
     */
    public static Map<String, String> signV2(Map<String, String> params, String appKey) {
        TreeMap<String, String> sorted = sorted(params);
        StringBuilder source = new StringBuilder();
        // Only values enter the hash: {agent="", uid="10001"} with key k hashes "10001k", so the
        // key names do not count.
        for (String value : sorted.values()) {
            source.append(value);
        }
        source.append(appKey);
        sorted.put(SIGN_KEY, md5(source.toString()));
        return sorted;
    }

    private static TreeMap<String, String> sorted(Map<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!SIGN_KEY.equals(entry.getKey())) {
                sorted.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return sorted;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes the byte unsigned, so each byte gives two lowercase hex
                // digits and the result is 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
