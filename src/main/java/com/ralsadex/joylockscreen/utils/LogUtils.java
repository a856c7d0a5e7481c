/*
 * Every method ends in android.util.Log, and the long-named ones (debug, log, logMessage, verbose,
 * info, error) only forward to their short forms. Each message passes through String.valueOf, so a
 * null message is logged as "null" rather than failing.
 */
package com.ralsadex.joylockscreen.utils;

import android.util.Log;

/**
 * Lock screen log helper. The level names used across the module (short and long forms) all go
 * to android.util.Log under the given tag.
 */
public final class LogUtils {
    private static final String DEFAULT_TAG = "joylock";

    private LogUtils() {
    }

    /**
     * The one-argument form always logs under the fixed "joylock" tag.
     */
    public static void d(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        d(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    /**
     * Despite the single-letter name, this writes at warning level.
     */
    public static void a(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
