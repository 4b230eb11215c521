/*
 * Encrypts and decrypts strings with the JCE "DES" cipher and exchanges the ciphertext as
 * lowercase hex. encrypt ciphers the string's default-charset bytes with a key from toKey and
 * hex-encodes the result. decrypt reverses this through fromHex. main round-trips a sample string.
 */
package com.pelmevo.gamesdk.utils;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DesUtils {
    public static String encrypt(String src, String key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // A null text or key returns null instead of throwing.
        if (src == null || key == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, toKey(key));
        return toHex(cipher.doFinal(src.getBytes()));
    }

    public static String decrypt(String crypt, String key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (crypt == null || key == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, toKey(key));
        byte[] ch = cipher.doFinal(fromHex(crypt));
        return new String(ch);
    }

    public static Key toKey(String key) {
        // Only the first 8 bytes of the key's default-charset encoding are used, and shorter keys
        // are zero-padded. For example, "hello" becomes its 5 bytes plus 3 zero bytes. Any two
        // keys that share their first 8 bytes give the same cipher key.
        byte[] data = key.getBytes();
        byte[] bs = new byte[8];
        int i = 0;
        while (i < data.length && i < bs.length) {
            bs[i] = data[i];
            i++;
        }
        return new SecretKeySpec(bs, "DES");
    }

    public static String toHex(byte[] bs) {
        StringBuffer sb = new StringBuffer(bs.length * 2);
        for (int i = 0; i < bs.length; i++) {
            // Masking with 255 reads the byte as unsigned, and the leading zero keeps two digits
            // per byte, so -1 gives "ff" and 10 gives "0a".
            if ((bs[i] & 255) < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(bs[i] & 255));
        }
        return sb.toString();
    }

    public static byte[] fromHex(String hex) {
        byte[] data = hex.getBytes();
        byte[] ret = new byte[data.length / 2];
        // Expects an even-length hex string, turning each pair of characters into one byte, so
        // "0aff" yields {10, -1}. With an odd length, the last two-byte slice runs past the end
        // and throws.
        for (int i = 0; i < data.length; i += 2) {
            String tmp = new String(data, i, 2);
            ret[i / 2] = (byte) Integer.parseInt(tmp, 16);
        }
        return ret;
    }

    public static void main(String[] args) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String src = "Hello,World!";
        String key = "hello";
        String crypt = encrypt(src, key);
        System.out.println("DES(" + src + ") = " + crypt);
        System.out.println("original(" + crypt + ") = " + decrypt(crypt, key));
    }
}
