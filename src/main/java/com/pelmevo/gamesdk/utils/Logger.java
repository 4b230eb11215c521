/*
 * Logging helpers that write under one tag and join their arguments with a space after each one.
 * For example, logInfo("a", 1) logs "a 1 ", and a call with no arguments logs "args is empty".
 * logInfo and logError print only while StorageKeys.ENABLED is true.
 */
package com.pelmevo.gamesdk.utils;

import android.util.Log;

import com.pelmevo.gamesdk.constants.StorageKeys;

/**
 * 日志打印工具，方便调试
 */
public class Logger {

    public static final String LOG_TAG = "PelmeVo";

    public static final void logInfo(Object... args) {
        if (!StorageKeys.ENABLED)
            return;
        String text;
        if (null == args || args.length <= 0) {
            text = "args is empty";
        } else {
            StringBuilder sb = new StringBuilder();
            for (Object obj : args) {
                sb.append(obj).append(" ");
            }
            text = sb.toString();
        }
        Log.i(LOG_TAG, text);
    }

    public static final void logError(Object... args) {
        if (!StorageKeys.ENABLED)
            return;
        String text;
        if (null == args || args.length <= 0) {
            text = "args is empty";
        } else {
            StringBuilder sb = new StringBuilder();
            for (Object obj : args) {
                sb.append(obj).append(" ");
            }
            text = sb.toString();
        }
        Log.e(LOG_TAG, text);
    }

    public static final void logDebug(Object... args) {
        if (!StorageKeys.ENABLED)
            return;
    }
    
    
    /**
     * Same output as logError but without the StorageKeys.ENABLED check, so it still prints when
     * logging is turned off.
     */
    public static final void logErrorAlways(Object... args) {
        String text;
        if (null == args || args.length <= 0) {
            text = "args is empty";
        } else {
            StringBuilder sb = new StringBuilder();
            for (Object obj : args) {
                sb.append(obj).append(" ");
            }
            text = sb.toString();
        }
        Log.e(LOG_TAG, text);
    }
}
