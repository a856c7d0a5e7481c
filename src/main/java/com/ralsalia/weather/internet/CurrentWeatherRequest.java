/*
 * Builds the current-conditions URL with the configured URL builder, fetches it synchronously and
 * parses the reply as a JSON array into a Current bean with ACCUResponseUtil. Any exception along
 * the way, from the network or from the JSON, is logged and ends in a null return.
 */
package com.ralsalia.weather.internet;

import com.ralsalia.weather.bean.Current;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.LogUtils;

import org.json.JSONArray;

/**
 * Blocking fetch of the current conditions, for worker threads.
 */
public class CurrentWeatherRequest {

    /**
     * Returns null when the request or the parse fails.
     */
    public static Current getCurrentWeather(String locationKey, String latitude, String longitude,
                                            String language) {
        String url = CustomizeUtils.getUrlBuilder().currentWeatherUrl(locationKey, latitude,
                longitude, language);
        LogUtils.i("Weather", "CurrentWeatherRequest getCurrentWeather url: %s", url);
        try {
            // The JSONArray constructor throws when the reply is not a JSON array, and that also
            // lands in the catch.
            return new ACCUResponseUtil().getCurrentWeather(locationKey,
                    new JSONArray(VolleyUtil.getStringDataSync(url)));
        } catch (Exception e) {
            LogUtils.e("Weather", e, "CurrentWeatherRequest getCurrentWeather failed.");
            return null;
        }
    }
}
