/*
 * Thin wrappers over android.util.Log; stack traces go to warning level under the TCommon tag.
 */
package com.ralsadex.mibc.common.library.utils;

import android.util.Log;

/**
 * Log of the device id module.
 */
public class EILog {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void printStackTrace(Throwable t) {
        Log.w("TCommon", Log.getStackTraceString(t));
    }
}
