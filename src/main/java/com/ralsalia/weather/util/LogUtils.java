package com.ralsalia.weather.util;

import android.util.Log;

/**
 * Weather log helper. The message is a format string filled with the arguments; without
 * arguments it is logged as it is, so a raw message may hold a percent sign.
 */
public class LogUtils {

    public static void v(String tag, String format, Object... args) {
        Log.v(tag, format(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void i(String tag, Throwable tr, String format, Object... args) {
        Log.i(tag, format(format, args), tr);
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void e(String tag, Throwable tr, String format, Object... args) {
        Log.e(tag, format(format, args), tr);
    }

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args);
    }
}
