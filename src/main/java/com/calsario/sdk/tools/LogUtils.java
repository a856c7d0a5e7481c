package com.calsario.sdk.tools;

import android.util.Log;

import com.calsario.sdk.StatisticsSdk;

/**
 * Debug log of the statistics SDK; writes only in a debuggable app.
 */
public class LogUtils {
    private static final String TAG = "StatisticsSdk";

    public static void log(String msg) {
        if (StatisticsSdk.debuggable) {
            Log.d(TAG, msg);
        }
    }
}
