package com.ralsalia.spacebase.utils;

import android.util.Log;

import java.util.regex.Pattern;

public class LogUtils {

    private static final Pattern gmtOffsetPattern =Pattern.compile("GMT([-+]\\d{4})$");
    private static Boolean debugFlag = null;


    /**
     * Levels below VERBOSE (2) are refused. Otherwise it is enough that either this tag or
     * "Weather" enables the level.
     */
    public static boolean isLoggable(String tag, int level) {
        if (2 > level) {
            return false;
        }
        return Log.isLoggable(tag, level)
                || (Log.isLoggable("Weather", level));
    }

    /**
     * Verbose, debug and info always pass the message through String.format, so a literal percent
     * sign must be written %%.
     */
    public static int logVerbose(String tag, String format, Object... args) {
        // exit early if not permitted by isLoggable()
        if (!isLoggable(tag, Log.VERBOSE)) {
            return 0;
        }
        return Log.v(tag, String.format(format, args));
    }

    public static int logDebug(String tag, String format, Object... args) {
        // exit early if not permitted by isLoggable()
        if (!isLoggable(tag, Log.DEBUG)) {
            return 0;
        }
        return Log.d(tag, String.format(format, args));
    }

    public static int logInfo(String tag, String format, Object... args) {
        // exit early if not permitted by isLoggable()
        if (!isLoggable(tag, Log.INFO)) {
            return 0;
        }
        return Log.i(tag, String.format(format, args));
    }

    /**
     * Only logError skips formatting when no arguments are given, so raw messages containing % are
     * kept as they are.
     */
    public static int logError(String tag, String format, Object... args) {
        // exit early if not permitted by isLoggable()
        if (!isLoggable(tag, Log.ERROR)) {
            return 0;
        }
        // format only when arguments are given
        if (args.length > 0) {
            return Log.e(tag, String.format(format, args));
        }
        // no arguments: log the raw message
        return Log.e(tag, format);
    }
}
