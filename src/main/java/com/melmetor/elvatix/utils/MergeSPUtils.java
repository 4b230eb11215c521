package com.melmetor.elvatix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melmetor.elvatix.JJYXSDK;

/**
 * A named preferences file of the application that JJYXApplication handed to JJYXSDK.
 */
public class MergeSPUtils {
    private final SharedPreferences sp;

    private MergeSPUtils(String spName) {
        sp = JJYXSDK.getInstance().getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static MergeSPUtils getInstance(String spName) {
        return new MergeSPUtils(spName);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
