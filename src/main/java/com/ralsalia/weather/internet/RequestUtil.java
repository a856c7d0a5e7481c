/*
 * Starts weather and city requests for a City, tagged with a link number, and city searches by
 * text and find mode. Every method returns void, so none hands back a result directly.
 */
package com.ralsalia.weather.internet;

import com.ralsalia.weather.bean.City;

public interface RequestUtil {
    void requestCurrentWeatherUseRetrofit(int link, City city, String lang);

    void requestDaysForecastWeather(int link, City city, String lang);

    void requestHoursForecastWeather(int link, City city, String lang);

    void requestAlertsWeather(int link, City city, String lang);

    void requestCurrentWeather(int link, City city, String lang);

    void requestCityName(int link, City city, String lang);

    void sendCityFindRequest(String data, String findMode, boolean usePostal, String lang);

    void sendCityFindRequestForHistory(String city, String data, String findMode, String lang);
}
