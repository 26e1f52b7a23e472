/*
 * A single static helper that encrypts a string with DES in ECB mode and returns Base64 text
 * derived from a key string.
 */
package com.dalnezo.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DES2 {

    /**
     * DES (ECB, PKCS5 padding) of the UTF-8 data with the first 8 bytes of key, as Base64 without
     * line breaks. A key shorter than 8 bytes throws.
     */
    public static String encode(String key, String data) throws Exception {
        // DESKeySpec reads only the first 8 bytes, so keys that share those bytes produce the same
        // output.
        DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
