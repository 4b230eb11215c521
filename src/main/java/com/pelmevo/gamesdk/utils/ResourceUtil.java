/*
 * Finds resource ids by name at run time through Resources.getIdentifier. The lookup uses the
 * context's own package and the given resource type, such as layout, id or drawable; a name that
 * does not exist gives 0.
 */
package com.pelmevo.gamesdk.utils;

import android.app.Activity;
import android.content.Context;

public class ResourceUtil {
    /**
     * Activity is a Context, so the Activity overloads do the same lookup. They are chosen only
     * when the argument's static type is Activity.
     */
    public static int getAnimId(Activity c, String name) {
        return c.getResources().getIdentifier(name, "anim", c.getPackageName());
    }

    public static int getAnimId(Context c, String name) {
        return c.getResources().getIdentifier(name, "anim", c.getPackageName());
    }

    public static int getLayoutId(Activity c, String name) {
        return c.getResources().getIdentifier(name, "layout", c.getPackageName());
    }

    public static int getLayoutId(Context c, String name) {
        return c.getResources().getIdentifier(name, "layout", c.getPackageName());
    }

    public static int getViewId(Activity c, String name) {
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    public static int getDrawableId(Context c, String name) {
        return c.getResources().getIdentifier(name, "drawable", c.getPackageName());
    }

    public static int getViewId(Context c, String name) {
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    public static int getStyleId(Context c, String name) {
        return c.getResources().getIdentifier(name, "style", c.getPackageName());
    }

    public static int getColorId(Context c, String name) {
        return c.getResources().getIdentifier(name, "color", c.getPackageName());
    }

    public static int getStringId(Context c, String name) {
        return c.getResources().getIdentifier(name, "string", c.getPackageName());
    }
}
