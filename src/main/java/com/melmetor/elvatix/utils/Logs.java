/*
 * Writes info and error messages to the Android log under the JJYX tag.
 */
package com.melmetor.elvatix.utils;

import android.util.Log;

public class Logs {
	public final static String TAG = "JJYX";
	/**
	 * This is a constant true, so both methods always log.
	 */
	private static final boolean DEBUG = true;

	public final static void i(Object... args) {
		if (DEBUG) {
			if (args != null && args.length > 0) {
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < args.length; i++) {
					// Each argument is followed by one space, so the message ends with a trailing
					// space. A null array or no arguments logs args is empty instead.
					builder.append(args[i]).append(" ");
				}
				Log.i(TAG, builder.toString());
			} else {
				Log.i(TAG, "args is empty");
			}
		}
	}

	public final static void e(Object... args) {
		if (DEBUG) {
			if (args != null && args.length > 0) {
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < args.length; i++) {
					builder.append(args[i]).append(" ");
				}
				Log.e(TAG, builder.toString());
			} else {
				Log.e(TAG, "args is empty");
			}
		}
	}
}
