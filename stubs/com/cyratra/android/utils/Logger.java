package com.cyratra.android.utils;

import android.util.Log;

/**
 * Stand-in for the news-recommendation SDK's logger: forwards to android.util.Log.
 */
public class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
