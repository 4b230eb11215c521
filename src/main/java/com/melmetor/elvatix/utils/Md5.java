/*
 * Computes MD5 digests of byte ranges, files or streams and formats them as 32 lowercase hex
 * characters. Every entry point creates a fresh MessageDigest, feeds it the data and passes the
 * digest to getFormattedText. The file variant opens a stream, delegates to the stream variant
 * with the file's length and closes the stream afterwards.
 */
package com.melmetor.elvatix.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5工具类
 */
public class Md5 {

    private Md5(){}

    public static String md5(final byte[] in) {
        return md5(in, 0, in.length);
    }

    public static String md5(final byte[] in, int offset, int length) {
        final MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // The failure is rethrown unchecked, so callers see no checked exception for a missing
            // algorithm.
            throw new RuntimeException(e);
        }
        messageDigest.update(in, offset, length);
        return getFormattedText(messageDigest.digest());
    }

    /**
     *
     * @param file
     * @return md5 value
     * @throws IOException
     */
    public static String md5(final File file) throws IOException {
        final InputStream in = new FileInputStream(file);
        try {
            return md5(in, file.length());
        } finally {
            in.close();
        }
    }

    /**
     *
     * @param in
     * @param length
     * @return md5 value
     * @throws IOException
     */
    public static String md5(final InputStream in, final long length) throws IOException {
        final MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        final byte[] buf = new byte[4096];
        long remaining = length;
        // Reads at most 4096 bytes per pass until exactly length bytes are hashed. With length
        // 10000 and full reads, the passes take 4096, 4096, then 1808 bytes. A length of 0 hashes
        // nothing.
        while(remaining != 0) {
            final long m = buf.length > remaining? remaining : buf.length;
            final int n = in.read(buf, 0, (int)m);
            // Reaching the end of the stream before length bytes are read throws. A read of zero
            // bytes waits 100 ms and retries, ignoring interrupts.
            if (n == -1) {
                throw new IOException("input stream length: "
                        + remaining + " does not match the argument: "
                        + length);
            } else if (n != 0) {
                messageDigest.update(buf, 0, n);
                remaining -= n;
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ignored) {
                }
            }
        }

        return getFormattedText(messageDigest.digest());
    }

    /*
     * Le bytes, format le type hexadécimal, pour obtenir du texte long 32
     */
    private static String getFormattedText(byte[] bytes) {
        if (bytes==null || bytes.length==0)
            return "";

        final StringBuilder buf = new StringBuilder(bytes.length * 2);
        for (int j=0; j<bytes.length; j++) {
            // toHexString drops leading zeros, so one-digit values are padded. For example, byte
            // 0x05 gives 5, which is written as 05.
            String in = Integer.toHexString(bytes[j] & 0xFF);
            if (in.length() < 2)
                buf.append(0);
            buf.append(in);
        }
        return buf.toString();
    }
}
