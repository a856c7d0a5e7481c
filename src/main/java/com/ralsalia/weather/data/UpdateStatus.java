/*
 * Keeps process-wide static counters and flags for one weather refresh round. The start methods
 * pick a mode and zero the counters, and the increment methods count completed city,
 * current-conditions and daily-forecast results. checkAndBroadcastUpdate decides whether the round
 * is complete. When it is, the method broadcasts a weather-updated intent, saves the first city's
 * current weather to shared preferences, broadcasts a sync intent and resets. Every method
 * synchronizes on the class, but the fields are public.
 */
package com.ralsalia.weather.data;

import android.content.Context;
import android.content.Intent;

import com.spacebase.Utils.SharePreferenceUtils;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.Weather;
import com.ralsalia.weather.bean.WeatherSet;
import com.ralsalia.weather.util.CommonUtils;
import com.ralsalia.weather.util.LogUtils;

public final class UpdateStatus {

    // Update modes: 0 daily, 1 and 2 per city.
    public static int defaultUpdateMode = 2;
    public static int updateMode = 2;
    public static boolean started = false;
    public static boolean languageKept = false;
    public static boolean refreshPending = false;
    /**
     * Not touched by reset or the start methods, so it persists across rounds until
     * checkAndBroadcastUpdate clears it.
     */
    public static boolean languageChanged = false;
    public static boolean needsLocation = false;
    public static boolean cityChecked = false;
    public static int updateCityNum = 0;
    public static int updateCurrentNum = 0;
    public static int updateDaysNum = 0;
    public static int updateCount = 0;

    /**
     * Leaves languageChanged and cityChecked as they are; it runs at the end of every completed
     * round.
     */
    public static synchronized void reset() {
        updateMode = 2;
        started = false;
        languageKept = false;
        refreshPending = false;
        needsLocation = false;
        updateCityNum = 0;
        updateCurrentNum = 0;
        updateDaysNum = 0;
        updateCount = 0;
    }

    /**
     * Identical to startCityUpdate except that it sets needsLocation.
     */
    public static synchronized void startLocationUpdate() {
        updateMode = 2;
        started = true;
        languageKept = false;
        refreshPending = false;
        needsLocation = true;
        updateCityNum = 0;
        updateCurrentNum = 0;
        updateDaysNum = 0;
        updateCount = 0;
    }

    public static synchronized void startCityUpdate() {
        updateMode = 2;
        started = true;
        languageKept = false;
        refreshPending = false;
        needsLocation = false;
        updateCityNum = 0;
        updateCurrentNum = 0;
        updateDaysNum = 0;
        updateCount = 0;
    }

    /**
     * Mode 0 completes after a single current and a single daily result, whatever citySize is
     * passed.
     */
    public static synchronized void startDailyUpdate() {
        updateMode = 0;
        started = true;
        languageKept = false;
        refreshPending = false;
        needsLocation = false;
        updateCityNum = 0;
        updateCurrentNum = 0;
        updateDaysNum = 0;
        updateCount = 0;
    }

    public static synchronized void incrementCityNum() {
        updateCityNum++;
    }

    public static synchronized void incrementCurrentNum() {
        updateCurrentNum++;
    }

    public static synchronized void incrementDaysNum() {
        updateDaysNum++;
    }

    public static synchronized void incrementCount() {
        updateCount++;
    }

    /**
     * Modes 1 and 2 use the same test. For example, with citySize 3 and no language change,
     * current and days counts of 3 complete the round even with a city count of 0, while a
     * language change also requires a city count of 3. Any other mode never completes, and the >=
     * comparisons let surplus results still count.
     */
    public static synchronized void checkAndBroadcastUpdate(Context context,
                                                            int citySize, String lang) {
        boolean update = false;
        switch (UpdateStatus.updateMode) {
            case 2:
                if (languageChanged) {
                    if (updateCurrentNum >= citySize
                            && updateDaysNum >= citySize
                            && updateCityNum >= citySize) {
                        update = true;
                    }
                } else {
                    if (updateCurrentNum >= citySize
                            && updateDaysNum >= citySize) {
                        update = true;
                    }
                }
                break;
            case 1:
                if (languageChanged) {
                    if (updateCurrentNum >= citySize
                            && updateDaysNum >= citySize
                            && updateCityNum >= citySize) {
                        update = true;
                    }
                } else {
                    if (updateCurrentNum >= citySize
                            && updateDaysNum >= citySize) {
                        update = true;
                    }
                }
                break;
            case 0:
                if (updateCurrentNum >= 1 && updateDaysNum >= 1) {
                    update = true;
                }
                break;
        }

        LogUtils.d("Weather", "update : %b, sUpdateCurrentNum : %d, sUpdateDaysNum : %d , sUpdateCityNum : %d , citySize : %d", update, updateCurrentNum, updateDaysNum, updateCityNum, citySize);
        if (update) {
            if (languageChanged) {
                // If languageKept is set, languageChanged stays true and only languageKept is
                // cleared, so the next completed round stores the language; otherwise lang is
                // saved under "lang" and the change is marked done.
                if (languageKept) {
                    languageChanged = true;
                    languageKept = false;
                } else {
                    languageChanged = false;
                    SharePreferenceUtils.getInstance().putString(context, "lang", lang);
                }
            }

            Intent intent = new Intent("com.ralsalia.weather.action.WEATHER_BROADCAST");
            intent.putExtra("weather", true);
            WeatherApplication.getInstance().broadcast(intent);


            // Reloads the stored city list and the weather at index 0. It saves that city's
            // location key, its current temperature passed through CommonUtils.c2f and its icon,
            // then broadcasts the key for syncing.
            WeatherSet weatherSet = new WeatherSet();
            if (weatherSet.restoreCity(context)) {
                if (weatherSet.restoreWeather(context, 0)) {
                    Weather weather = weatherSet.getWeather(0);
                    if (weather != null) {
                        SharePreferenceUtils.getInstance().saveCurrentWeather(context,
                                weather.getCity().getLocationKey(),
                                CommonUtils.c2f(weather.getCurrent().getTemperature()),
                                weather.getCurrent().getWeatherIcon());
                        Intent miesync = new Intent("com.ralsalia.weather.MIE_SYNC");
                        miesync.putExtra("locationKey", weather.getCity().getLocationKey());
                        WeatherApplication.getInstance().broadcast(miesync);
                    }
                }
            }
            // Runs only when the round is complete; it zeroes the counters and clears started, so
            // an incomplete round keeps accumulating.
            reset();
        }

    }

}
