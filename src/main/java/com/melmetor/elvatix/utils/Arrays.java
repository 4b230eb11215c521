package com.melmetor.elvatix.utils;

public class Arrays {
    /**
     * Whether the array holds the string; false for a null array.
     */
    public static boolean contain(String[] array, String s) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            if (item == null ? s == null : item.equals(s)) {
                return true;
            }
        }
        return false;
    }
}
