package com.pelmevo.gamesdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The codings the server's answers and requests carry: the user payload and keyed fields are DES
 * with the login secret (DesUtils), passwords and pay URLs a URL-safe Base64 text.
 */
public class CryptoUtils {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    /** Decodes a field keyed with the login secret; null when it does not decode. */
    public static String decrypt(String data, String secret) {
        try {
            return DesUtils.decrypt(data, secret);
        } catch (Exception e) {
            Logger.logError("decrypt", e.getMessage());
            return null;
        }
    }

    /** Codes a field with the login secret; null when it cannot. */
    public static String encrypt(String data, String key) {
        try {
            return DesUtils.encrypt(data, key);
        } catch (Exception e) {
            Logger.logError("encrypt", e.getMessage());
            return null;
        }
    }

    /** Codes a password or URL; null stays null. */
    public static String encrypt(String data) {
        if (data == null) return null;
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    /** Decodes what encrypt(String) coded; text that is not coded comes back as it is. */
    public static String decrypt(String data) {
        if (data == null) return null;
        try {
            return new String(Base64.decode(data, FLAGS), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return data;
        }
    }
}
