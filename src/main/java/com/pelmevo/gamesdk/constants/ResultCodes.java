/*
 * Four request codes written in hex, 0x14 to 0x17, which are decimal 20 to 23 in a row.
 */
package com.pelmevo.gamesdk.constants;

/**
 * Activity请求codes
 */
public final class ResultCodes {

    public static final int REQUEST_LOGIN = 0X14;
    public static final int REQUEST_PAY = 0X15;
    public static final int REQUEST_SHARE = 0x16;
    public static final int REQUEST_LOGOUT = 0x17;

}
