/*
 * Each method derives a log tag from its first argument and forwards to android.util.Log; warnings
 * and errors are written in all builds, and the DEBUG-guarded calls are skipped whenever that
 * constant is false.
 */
package com.fourmob.geotasks.util;

import android.util.Log;

import com.fourmob.geotasks.BuildFlags;

/*
 * Wrapper around android.util.Log. Debug, verbose and info output is only
 * written in debug builds.
 */
public class Logger {
    public static void logDebug(Object object, String message) {
        if (BuildFlags.DEBUG)
            Log.d(tagOf(object), message);
    }

    public static void logDebug(Object object, String message, Throwable exception) {
        if (BuildFlags.DEBUG)
            Log.d(tagOf(object), message, exception);
    }

    public static void logVerbose(Object object, String message) {
        if (BuildFlags.DEBUG)
            Log.v(tagOf(object), message);
    }

    public static void logVerbose(Object object, String message, Throwable exception) {
        if (BuildFlags.DEBUG)
            Log.v(tagOf(object), message, exception);
    }

    public static void logInfo(Object object, String message) {
        if (BuildFlags.DEBUG)
            Log.i(tagOf(object), message);
    }

    public static void logInfo(Object object, String message, Throwable exception) {
        if (BuildFlags.DEBUG)
            Log.i(tagOf(object), message, exception);
    }

    public static void logWarning(Object object, String message) {
        Log.w(tagOf(object), message);
    }

    public static void logWarning(Object object, String message, Throwable exception) {
        Log.w(tagOf(object), message, exception);
    }

    /**
     * Logs only the throwable, with no message.
     */
    public static void logWarning(Object object, Throwable exception) {
        Log.w(tagOf(object), exception);
    }

    public static void logError(Object object, String message) {
        Log.e(tagOf(object), message);
    }

    public static void logError(Object object, String message, Throwable exception) {
        Log.e(tagOf(object), message, exception);
    }

    /**
     * A String argument is used as the tag as given; any other object gives its class's simple
     * name, so passing an instance of TaskActions yields "TaskActions". A null argument fails with
     * NullPointerException.
     */
    private static String tagOf(Object object) {
        return (object instanceof String) ? (String) object : object.getClass().getSimpleName();
    }
}
