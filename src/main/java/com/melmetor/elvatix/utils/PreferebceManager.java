package com.melmetor.elvatix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the floating button was left: its side and position.
 */
public class PreferebceManager {
    private final SharedPreferences sp;

    public PreferebceManager(Activity activity) {
        sp = activity.getSharedPreferences("merge_float", Context.MODE_PRIVATE);
    }

    public boolean isDisplayRight() {
        return sp.getBoolean("is_right", false);
    }

    public void setDisplayRight(boolean right) {
        sp.edit().putBoolean("is_right", right).apply();
    }

    public float getFloatX() {
        return sp.getFloat("float_x", 0);
    }

    public void setFloatX(float x) {
        sp.edit().putFloat("float_x", x).apply();
    }

    public float getFloatY() {
        return sp.getFloat("float_y", 0);
    }

    public void setFloatY(float y) {
        sp.edit().putFloat("float_y", y).apply();
    }
}
