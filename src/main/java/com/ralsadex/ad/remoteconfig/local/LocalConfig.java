/*
 * Keeps the ad config flags as string preferences in one file, one preference per key. It can
 * test, write, list and clear them, and read a flag as a boolean.
 */
package com.ralsadex.ad.remoteconfig.local;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored ad config flags, one preference per key.
 */
public class LocalConfig {
    private static final String FILE_NAME = "ad_remote_config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }

    public static void put(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static List<String> getKeys(Context context) {
        // A new list is returned, so changing it does not touch the stored key set. It holds every
        // key in the file, in no fixed order.
        return new ArrayList<>(sp(context).getAll().keySet());
    }

    /**
     * True when the stored value is "1" or "true"; false when it is missing.
     */
    public static boolean getBoolean(Context context, String key) {
        String value = sp(context).getString(key, null);
        // For example, "1", "true" and "TRUE" give true, while "0", "yes" and a missing key give
        // false. A non-string value stored under the key would throw ClassCastException.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static void clear(Context context) {
        // This removes every flag in the file, so contains returns false for all keys afterwards.
        sp(context).edit().clear().apply();
    }
}
