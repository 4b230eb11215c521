package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * Stand-in for the Unity engine's player (the engine is not rebuilt here). It is the view the host
 * activity shows, prints every message Java sends to the game, and plays the game's part of a
 * script: a line naming a public method of the activity, as {@code GetVersion()}, is called with
 * those arguments (a full class name before it calls that class's static method, in the app's own
 * packages only); any other line is an event string for the activity's AfSdk_Event.
 */
public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        currentActivity = (Activity) context;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("Unity <- " + gameObject + "." + method + "(" + message + ")");
    }

    /** Plays one line of the game's script on the current activity and returns what it answered. */
    public static Object play(String line) throws Exception {
        int open = line.indexOf('(');
        if (open < 0 || !line.endsWith(")")) {
            return call("AfSdk_Event", new String[]{line});
        }
        String args = line.substring(open + 1, line.length() - 1);
        return call(line.substring(0, open).trim(), args.isEmpty() ? new String[0] : args.split(",", -1));
    }

    private static Object call(String name, String[] args) throws Exception {
        // A dotted name is a static method of that class, as the game's AndroidJavaClass calls it.
        int dot = name.lastIndexOf('.');
        Class<?> type = dot < 0 ? currentActivity.getClass() : Class.forName(name.substring(0, dot));
        if (!type.getName().matches("(com\\.tencent\\.tmgp\\.ng|com\\.melmetor\\.elvatix|com\\.elvaTix\\.plugins|com\\.pelmevo\\.gamesdk)\\..*")) {
            throw new IllegalArgumentException(type.getName() + " is not the app's own class"); // the game reaches only the app
        }
        name = name.substring(dot + 1);
        for (Method m : type.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
            Class<?>[] types = m.getParameterTypes();
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) values[i] = convert(types[i], args[i].trim());
            Object result = m.invoke(currentActivity, values);
            if (m.getReturnType() != void.class) {
                System.out.println("Unity: " + name + " -> " + (result instanceof byte[] ? ((byte[]) result).length + " bytes" : result));
            }
            return result;
        }
        throw new NoSuchMethodException(name + " with " + args.length + " arguments");
    }

    private static Object convert(Class<?> type, String value) {
        if (type == int.class) return Integer.parseInt(value);
        if (type == long.class) return Long.parseLong(value);
        if (type == boolean.class) return Boolean.parseBoolean(value);
        if (type == float.class) return Float.parseFloat(value);
        return value;
    }
}
