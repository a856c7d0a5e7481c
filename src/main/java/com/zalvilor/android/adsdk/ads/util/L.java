/*
 * Sends SDK log lines to android.util.Log under the tag HawkAdSdk, except the e overloads that
 * take their own tag. Methods with arguments build their text through format, so a bad pattern
 * falls back to the raw message instead of throwing; the single-string e overloads pass text
 * through untouched.
 */
package com.zalvilor.android.adsdk.ads.util;

import android.util.Log;

import com.zalvilor.android.adsdk.BuildConfig;

/**
 * SDK log. Messages may carry String.format arguments. The plain methods write only in debug
 * builds; the _r ("release") methods always write.
 */
public class L {
    private static final String TAG = "HawkAdSdk";

    public static void d(String msg, Object... args) {
        // BuildConfig.DEBUG is a compile-time constant of the SDK's module, so in its release
        // build these calls do nothing.
        if (BuildConfig.DEBUG) {
            Log.d(TAG, format(msg, args));
        }
    }

    public static void i(String msg, Object... args) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG, format(msg, args));
        }
    }

    public static void i_r(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void w(String msg, Object... args) {
        if (BuildConfig.DEBUG) {
            Log.w(TAG, format(msg, args));
        }
    }

    public static void e(String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, msg, tr);
        }
    }

    public static void e(Throwable tr) {
        if (BuildConfig.DEBUG) {
            // String.valueOf turns a null throwable into the text "null" instead of failing.
            Log.e(TAG, String.valueOf(tr), tr);
        }
    }

    public static void e(Throwable tr, String msg, Object... args) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, format(msg, args), tr);
        }
    }

    public static void e_r(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    public static void e_r(Throwable tr) {
        Log.e(TAG, String.valueOf(tr), tr);
    }

    public static void e_r(Throwable tr, String msg, Object... args) {
        Log.e(TAG, format(msg, args), tr);
    }

    /**
     * A message without arguments is written as it is, so a stray '%' in it cannot throw.
     */
    private static String format(String msg, Object... args) {
        // A null msg yields "null"; when arguments do not fit the pattern, e.g. "%d" given a
        // String, String.format throws an IllegalFormatException and the unformatted msg is
        // returned.
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }
}
