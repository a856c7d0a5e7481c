/*
 * Reads and writes string, long and boolean values in one private preference file kept apart from
 * the app's others. Every call looks the file up again by its name.
 */
package com.calsario.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The statistics SDK's own preference file.
 */
public class SPUtils {
    private static final String FILE_NAME = "statistics_sdk";

    /**
     * Android caches the SharedPreferences object for each file name, so looking it up on every
     * call does not reread the file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read made right after a put sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Reading a key with a different type than it was stored with throws ClassCastException, not
     * the default value.
     */
    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
