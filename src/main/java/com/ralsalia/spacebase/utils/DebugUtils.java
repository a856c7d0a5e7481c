/*
 * Caches, once per process, whether bit value 2 is set in the application's flags, and reports
 * false until init has stored a result. Later init calls keep the first value.
 */
package com.ralsalia.spacebase.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtils {

    private static Boolean debuggable = null;

    private DebugUtils() {
    }

    public static Boolean isDebuggable() {
        return debuggable == null ? false : debuggable.booleanValue();
    }

    public static void init(Context context) {
        if (context != null && context.getApplicationContext() != null && debuggable == null) {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo != null) {
                debuggable = ((appInfo.flags & 2) != 0);
            }
        }

    }
}
