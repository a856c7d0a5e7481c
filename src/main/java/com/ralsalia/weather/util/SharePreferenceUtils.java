/*
 * Keeps the weather app's settings in one private SharedPreferences file behind a single shared
 * instance. Each getter reads one key and falls back to its default, and each saver opens an
 * editor, puts one value and applies it. The file is looked up from the Context on every call, so
 * no Context is kept.
 */
package com.ralsalia.weather.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The weather app's own key/value store. Every type lives in the one "weather_sp" file, so a key
 * saved here is read back by any getter of the same type.
 */
public class SharePreferenceUtils {

    /**
     * Renaming this file points every getter at a new, empty file, so values saved earlier come
     * back as their defaults.
     */
    private static final String FILE_NAME = "weather_sp";

    /**
     * Created when the class loads. It holds no Context, so this one instance can serve every
     * caller.
     */
    private static final SharePreferenceUtils instance = new SharePreferenceUtils();

    private SharePreferenceUtils() {
    }

    public static SharePreferenceUtils getInstance() {
        return instance;
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key saved under a different type makes SharedPreferences throw ClassCastException instead
     * of returning defValue.
     */
    public boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public void saveBoolean(Context context, String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public void saveInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public void saveLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public void saveString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
