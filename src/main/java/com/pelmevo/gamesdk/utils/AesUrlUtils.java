/*
 * Bridges URL strings and the native cppKey routines: encoding methods pass text through aes_en
 * and then URL-encode it, and decoding methods URL-decode and then pass it through aes_de. The
 * secret comes either from the caller or from the SdkManager config, read again on every call.
 * Each call builds a fresh cppKey.
 */
package com.pelmevo.gamesdk.utils;

import java.net.URLDecoder;
import java.net.URLEncoder;

import com.pelmevo.gamesdk.presenter.SdkManager;

public class AesUrlUtils {
    public static String getAesEncodeUrl(String url, String secrect) {
        // The one-argument URLEncoder.encode uses the platform default charset, unlike the
        // explicit UTF-8 used by some decode methods.
        return URLEncoder.encode(new cppKey().aes_en(url, secrect));
    }

    public static String getSceretAesEncodeUrl(String url) {
        String secrect = SdkManager.getInstance().getSdkConfig().getSecrect();
        return URLEncoder.encode(new cppKey().aes_en(url, secrect));
    }

    public static String getAesDecodeUrl(String url, String secrect) {
        // Any failure here yields null, including a malformed percent escape or an exception from
        // aes_de. The one-argument decode variants below let such exceptions propagate.
        try {
            String res = URLDecoder.decode(url, "UTF-8");
            return new cppKey().aes_de(res, secrect);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSceretAesDecodeUrl(String url) {
        String secrect = SdkManager.getInstance().getSdkConfig().getSecrect();
        String res = URLDecoder.decode(url);
        return new cppKey().aes_de(res, secrect);
    }

    public static String encryptWithSecret(String url) {
        String secrect = SdkManager.getInstance().getSdkConfig().getSecrect();
        return URLEncoder.encode(new cppKey().aes_en(url, secrect));
    }

    public static String encryptUrlEncoded(String url, String secrect) {
        return URLEncoder.encode(new cppKey().aes_en(url, secrect));
    }

    public static String encryptUrlEncodedKeyed(String url, String secrect) {
        return URLEncoder.encode(new cppKey().aes_en(url, secrect));
    }

    /**
     * Uses the native overload that takes no secret, and applies no URL encoding.
     */
    public static String encrypt(String key) {
        return new cppKey().aes_en(key);
    }

    public static String decryptWithSecret(String url) {
        String secrect = SdkManager.getInstance().getSdkConfig().getSecrect();
        String res = URLDecoder.decode(url);
        return new cppKey().aes_de(res, secrect);
    }

    /**
     * Although it decodes first, this method runs aes_en, not aes_de, on the decoded text.
     */
    public static String decodeThenEncrypt(String url, String secrect) {
        try {
            String res = URLDecoder.decode(url, "UTF-8");
            return new cppKey().aes_en(res, secrect);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decodeThenDecryptWithKey(String url, String secrect) {
        String res = URLDecoder.decode(url);
        return new cppKey().aes_de(res, secrect);
    }

    public static String decrypt(String key) {
        return new cppKey().aes_de(key);
    }
}
