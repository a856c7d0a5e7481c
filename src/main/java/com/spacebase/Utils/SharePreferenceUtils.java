package com.spacebase.Utils;

import android.content.Context;

/**
 * Key/value store of the weather data and update code. It writes to the weather app's own store
 * (com.ralsalia.weather.util.SharePreferenceUtils), so a value put here is read there too.
 */
public class SharePreferenceUtils {

    private static final SharePreferenceUtils instance = new SharePreferenceUtils();

    private final com.ralsalia.weather.util.SharePreferenceUtils store =
            com.ralsalia.weather.util.SharePreferenceUtils.getInstance();

    private SharePreferenceUtils() {
    }

    public static SharePreferenceUtils getInstance() {
        return instance;
    }

    public long getLong(Context context, String key, long defValue) {
        return store.getLong(context, key, defValue);
    }

    public void putLong(Context context, String key, long value) {
        store.saveLong(context, key, value);
    }

    public String getString(Context context, String key, String defValue) {
        return store.getString(context, key, defValue);
    }

    public void putString(Context context, String key, String value) {
        store.saveString(context, key, value);
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return store.getBoolean(context, key, defValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        store.saveBoolean(context, key, value);
    }

    /**
     * Records the first city's location key, temperature and weather icon.
     */
    public void saveCurrentWeather(Context context, String locationKey, String temperature, String weatherIcon) {
        putString(context, "current_weather_location_key", locationKey);
        putString(context, "current_weather_temperature", temperature);
        putString(context, "current_weather_icon", weatherIcon);
    }

    public void setDefaultLocationKey(Context context, String locationKey) {
        putString(context, "default_location_key", locationKey);
    }
}
