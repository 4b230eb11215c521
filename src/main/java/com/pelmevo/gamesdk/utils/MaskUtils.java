package com.pelmevo.gamesdk.utils;

/**
 * Hides the middle of a phone number: "13812345678" gives "138****5678".
 */
public class MaskUtils {
    public static String maskMobile(String mobile) {
        if (mobile == null || mobile.length() < 7) return mobile;
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }
}
