/*
 * Reads and writes values in two private SharedPreferences files through a lazily created
 * singleton: longs go to "Common_city" and ints, booleans and strings go to "Common_data". Getters
 * open the file on every call, while setters reuse one editor per file, created from the first
 * context passed in, and commit each write synchronously. Callers must pair a getter and setter of
 * the same type, since each type is bound to one file.
 */
package com.ralsalia.spacebase.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {

    private static SharePreferenceUtils instance = null;

    private SharePreferenceUtils() {

    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists.
     */
    public static SharePreferenceUtils getInstance() {
        if (instance == null) {
            synchronized (SharePreferenceUtils.class) {
                if (instance == null) {
                    instance = new SharePreferenceUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Editor for "Common_city", used only by putLong.
     */
    private SharedPreferences.Editor cityEditor = null;
    /**
     * Editor for "Common_data", shared by putInt, putBoolean and putString.
     */
    private SharedPreferences.Editor dataEditor = null;
    private SharedPreferences.Editor editorC = null;
    private SharedPreferences.Editor editorD = null;
    private SharedPreferences.Editor editorE = null;
    private SharedPreferences.Editor editorF = null;
    private SharedPreferences.Editor editorG = null;

    public void putLong(Context context, String key, long value) {
        if (cityEditor == null) {
            cityEditor = context.getSharedPreferences("Common_city", Context.MODE_PRIVATE).edit();
        }
        cityEditor.putLong(key, value);
        cityEditor.commit();
    }

    public int getInt2(Context context, String key, int nullValue) {
        return context.getSharedPreferences("Common_data", Context.MODE_PRIVATE).getInt(key, nullValue);
    }

    public void putInt(Context context, String key, int value) {
        if (dataEditor == null) {
            dataEditor = context.getSharedPreferences("Common_data", Context.MODE_PRIVATE).edit();
        }
        dataEditor.putInt(key, value);
        dataEditor.commit();
    }

    /**
     * Reads from "Common_city", the file putLong writes, so isIntervalElapsed sees the timestamps
     * it stored.
     */
    public long getLong2(Context context, String key, long nullValue) {
        return context.getSharedPreferences("Common_city", Context.MODE_PRIVATE).getLong(key, nullValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        if (dataEditor == null) {
            dataEditor = context.getSharedPreferences("Common_data", Context.MODE_PRIVATE).edit();
        }
        dataEditor.putBoolean(key, value);
        dataEditor.commit();
    }

    public boolean getBoolean2(Context context, String key, boolean nullValue) {
        return context.getSharedPreferences("Common_data", Context.MODE_PRIVATE).getBoolean(key, nullValue);
    }

    public void putString(Context context, String key, String value) {
        // Unlike the other setters, failures here are caught and printed, so a failed write
        // returns normally.
        try {
            if (dataEditor == null) {
                dataEditor = context.getSharedPreferences("Common_data", Context.MODE_PRIVATE).edit();
            }
            dataEditor.putString(key, value);
            dataEditor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getString2(Context context, String key, String nullValue) {
        return context.getSharedPreferences("Common_data", Context.MODE_PRIVATE).getString(key, nullValue);
    }
}
