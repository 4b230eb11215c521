/*
 * Hashes a string with a named MessageDigest algorithm and returns the digest as lowercase hex,
 * with md5 and sha as the two public entry points.
 */
package com.melmetor.elvatix.utils;

import java.security.MessageDigest;

/**
 * 加密工具类
 * 用于对数据进行简单加密
 */

public class EncryptUtils {

	/**
	 * MD5加密
	 * @param message
	 * @return
	 */
	public static String md5(String message) {
		return encrypt(message, "md5");
	}
	
	/**
	 * SHA加密
	 * @param message
	 * @return
	 */
	public static String sha(String message) {
		return encrypt(message, "sha");
	}
	
	/**
	 * 对数据进行加密
	 * @param message
	 * @param encryptName
	 * @return
	 */
	private static String encrypt(String message, String encryptName) {
		String encrypStr = null;
		// Null or blank input returns null without hashing. An unknown algorithm name or an
		// encoding error is caught, and it also yields null.
		if (message == null || message.trim().length() == 0)
			return null;
		if (encryptName == null || encryptName.trim().length() == 0) {
			encryptName = "MD5";
		}
		MessageDigest md;
		try {
			md = MessageDigest.getInstance(encryptName);			
			md.reset();
			md.update(message.getBytes("UTF-8"));
			byte[] byteEncrypted = md.digest();
			encrypStr = hex(byteEncrypted);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return encrypStr;
	}
	
	
	private static String hex(byte[] array) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length; ++i) {
			// OR-ing 0x100 forces three hex digits so the substring keeps exactly two, including
			// any leading zero. For example, byte 0x0A becomes 10a, which is cut to 0a.
			sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(
					1, 3));
		}
		return sb.toString();
	}
	
}
