/*
 * Mutable static key strings, a display label and an on flag, open to reassignment by any code.
 */
package com.pelmevo.gamesdk.constants;

public class StorageKeys {
    public static String POINTS_NAME = "點數";
    public static boolean ENABLED = true;
    public static String USER_UID_KEY = "user_uid";
    public static String TOKEN_KEY = "token";
    public static String ORDER_ID_KEY = "orderid";
    public static String CODE_KEY = "code";
    public static String FCM_KEY = "fcm";
    /**
     * Same text as USER_PREFS_NAME, but the two are separate fields.
     */
    public static String JJYX_USER_KEY = "jjyx_user";
    public static String USER_PREFS_NAME = "jjyx_user";
}
