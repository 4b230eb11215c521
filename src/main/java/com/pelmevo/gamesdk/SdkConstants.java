/*
 * Fixed build flags and package name, all compile-time constants.
 */
package com.pelmevo.gamesdk;

public final class SdkConstants {

    public static final boolean IS_DEBUG = false;

    public static final String PACKAGE_NAME = "com.pelmevo.gamesdk";

    public static final String BUILD_TYPE = "release";

}
