/*
 * Declares five string key constants, named for the floating widget's preference, its x and y,
 * home display and right-side placement.
 */
package com.pelmevo.gamesdk.ui.account.floating;

public class FloatPrefKeys {
    public static final String PREFER_FLOATING = "prefer_floating";
    public static final String FLOAT_X = "float_x";
    public static final String FLOAT_Y = "float_y";
    public static final String DISPLAY_ON_HOME = "display_on_home";
    public static final String IS_RIGHT = "is_right";
}
