/*
 * Static int and long getters and setters over the tcommon_prefs file, which is opened again from
 * the given context on each call.
 */
package com.ralsadex.mibc.common.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device id module's own preference file.
 */
public class PrefsUtils {
    private static final String FILE_NAME = "tcommon_prefs";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key is absent; a key stored as another type, such as an int read
     * here, throws ClassCastException.
     */
    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }
}
