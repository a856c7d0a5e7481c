/*
 * Stores the insert-ad frequency as one integer in shared preferences under a fixed key.
 */
package com.ralsalia.weather.ad.weatherAd;

import android.content.Context;

import com.ralsalia.weather.util.SharePreferenceUtils;

public class WeatherAdUtils {

    private static final String WEATHER_AD_INSERT_FREQ = "weather_ad_insert_freq";

    public static int getWeatherAdInsertFreq(Context context) {
        // Returns 0 when no frequency has been saved yet.
        return SharePreferenceUtils.getInstance().getInt(context, WEATHER_AD_INSERT_FREQ, 0);
    }

    public static void setWeatherAdInsertFreq(Context context, int freq) {
        SharePreferenceUtils.getInstance().saveInt(context, WEATHER_AD_INSERT_FREQ, freq);
    }

}
