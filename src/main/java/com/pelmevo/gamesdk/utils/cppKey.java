/*
 * Declares native string routines that are implemented in the library loaded by the static block.
 */
package com.pelmevo.gamesdk.utils;

public class cppKey {
    static {
        try {
            // A load failure is only printed, and later calls to the native methods then throw
            // UnsatisfiedLinkError.
            System.loadLibrary("pelmevo");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public native String dhost(String url, String secret);

    public native String dhost(String url);

    public native String aes_de(String url, String secret);

    public native String aes_de(String url);

    public native String aes_en(String url, String secret);

    public native String aes_en(String url);
}
