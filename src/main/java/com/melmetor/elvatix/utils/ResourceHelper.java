package com.melmetor.elvatix.utils;

import android.content.Context;

import com.pelmevo.gamesdk.utils.ResourceUtil;

/**
 * The merge layer's names for ResourceUtil's look-ups by name in the running package.
 */
public class ResourceHelper extends ResourceUtil {
    public static int id(Context context, String name) {
        return getViewId(context, name);
    }

    public static int layout(Context context, String name) {
        return getLayoutId(context, name);
    }

    public static int style(Context context, String name) {
        return getStyleId(context, name);
    }

    public static int color(Context context, String name) {
        return getColorId(context, name);
    }
}
