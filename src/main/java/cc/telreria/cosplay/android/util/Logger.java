/*
 * Thin wrappers over android.util.Log at info, debug and error levels, so app logging goes through
 * one place.
 */
package cc.telreria.cosplay.android.util;

import android.util.Log;

public class Logger {

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
