/*
 * Resolves "latitude,longitude" to cities. It builds the lookup URL through CustomizeUtils,
 * fetches the text with VolleyUtil, and hands it to ACCUResponseUtil as an array or a single
 * object.
 */
package com.ralsalia.weather.internet;

import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.util.CustomizeUtils;
import com.ralsalia.weather.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Blocking city lookups, for worker threads.
 */
public class CityFindRequest {

    /**
     * Cities at "latitude,longitude". The reply may be one location or a list of them. Returns
     * null when the request fails.
     */
    public static List<City> findCityByGeoLocation(String geoLocation, String language,
                                                   boolean usePostal) {
        String url = CustomizeUtils.getUrlBuilder().findCityByGeoLocation(geoLocation, language,
                usePostal);
        try {
            // Trimmed so leading whitespace cannot hide the "[" check below.
            String result = VolleyUtil.getStringDataSync(url).trim();
            ACCUResponseUtil responseUtil = new ACCUResponseUtil();
            if (result.startsWith("[")) {
                return responseUtil.getCityListFromArray(new JSONArray(result));
            }
            // A single object is wrapped in a list. A keyless object gives an empty list rather
            // than null.
            List<City> cities = new ArrayList<City>();
            City city = responseUtil.parseDefaultCityJsonObject(new JSONObject(result));
            if (city != null) {
                cities.add(city);
            }
            return cities;
        } catch (Exception e) {
            LogUtils.e("Weather", e, "CityFindRequest findCityByGeoLocation failed.");
            return null;
        }
    }
}
