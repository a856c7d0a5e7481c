package com.briteria.framework.log;

import android.util.Log;

/**
 * Static log front: formats the message with String.format and writes it to the Android log.
 */
public class NLog {

    public static int d(String tag, String format, Object... args) {
        return Log.d(tag, args == null || args.length == 0 ? format : String.format(format, args));
    }
}
