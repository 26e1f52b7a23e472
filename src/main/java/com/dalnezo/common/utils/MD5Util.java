/*
 * Hashes strings to hex MD5; a null input or a missing algorithm gives an empty string.
 */
package com.dalnezo.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex characters; "" for null.
     */
    public static String getMD5String(String str) {
        if (str == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking gives a value from 0 to 255, and %02x pads it to two digits, so byte
                // 0x0a gives "0a" and the result is always 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e("C7SDK@MD5Util", e.getMessage());
            return "";
        }
    }
}
