/*
 * Wraps a private SharedPreferences file with typed getters that take a default and setters that
 * write asynchronously.
 */
package com.ralsadex.joylockscreen.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin typed access to one SharedPreferences file.
 */
public class PrefHelper {
    private final SharedPreferences preferences;

    PrefHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key reads as an empty string, never null.
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once, so a read right after sees the new value
        // while the disk write happens later; the other setters work the same way.
        preferences.edit().putString(key, value).apply();
    }

    public long getLong(String key, long def) {
        return preferences.getLong(key, def);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
