/*
 * Thin wrapper over android.util.Log that picks the log tag for each message. The overloads taking
 * an Object first derive the tag from it, while the String-only overloads always use "Logger".
 * Each level method passes its message and throwable straight to the matching Log call.
 */
package com.fourmob.log;

import android.util.Log;

public class Logger {
	private static final String TAG = Logger.class.getSimpleName();

	/**
	 * With two String arguments Java picks these Object overloads, so the first string becomes the
	 * tag, not part of the message.
	 */
	public static void verbose(Object o, String message) {
		Log.v(tagFor(o), message);
	}

	public static void verbose(Object o, String message, Throwable throwable) {
		Log.v(tagFor(o), message, throwable);
	}

	public static void debug(Object o, String message) {
		Log.d(tagFor(o), message);
	}

	public static void debug(Object o, String message, Throwable throwable) {
		Log.d(tagFor(o), message, throwable);
	}

	public static void info(Object o, String message) {
		Log.i(tagFor(o), message);
	}

	public static void info(Object o, String message, Throwable throwable) {
		Log.i(tagFor(o), message, throwable);
	}

	public static void warn(Object o, String message) {
		Log.w(tagFor(o), message);
	}

	public static void warn(Object o, String message, Throwable throwable) {
		Log.w(tagFor(o), message, throwable);
	}

	public static void warn(Object o, Throwable throwable) {
		Log.w(tagFor(o), throwable);
	}

	public static void error(Object o, String message) {
		Log.e(tagFor(o), message);
	}

	public static void error(Object o, String message, Throwable throwable) {
		Log.e(tagFor(o), message, throwable);
	}


	/**
	 * These use the fixed "Logger" tag; StreamUtils.closeAll logs through info(String, Throwable)
	 * here.
	 */
	public static void verbose(String message) {
		Log.v(TAG, message);
	}

	public static void verbose(String message, Throwable throwable) {
		Log.v(TAG, message, throwable);
	}

	public static void debug(String message) {
		Log.d(TAG, message);
	}

	public static void debug(String message, Throwable throwable) {
		Log.d(TAG, message, throwable);
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void info(String message, Throwable throwable) {
		Log.i(TAG, message, throwable);
	}

	public static void warn(String message) {
		Log.w(TAG, message);
	}

	public static void warn(String message, Throwable throwable) {
		Log.w(TAG, message, throwable);
	}

	public static void warn(Throwable throwable) {
		Log.w(TAG, throwable);
	}

	public static void error(String message) {
		Log.e(TAG, message);
	}

	public static void error(String message, Throwable throwable) {
		Log.e(TAG, message, throwable);
	}

	/**
	 * A String argument is used as the tag itself, any other object gives its class's simple name,
	 * and null falls back to "Logger". So Logger.error(this, ...) inside ZipExtractor tags with
	 * "ZipExtractor".
	 */
	private static String tagFor(Object o) {
		String tag = TAG;
		if (null != o) {
			if (o instanceof String) {
				tag = (String) o;
			} else {
				tag = o.getClass().getSimpleName();
			}
		}

		return tag;
	}
}
