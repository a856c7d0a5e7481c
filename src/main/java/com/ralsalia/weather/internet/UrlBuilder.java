/*
 * Builds request URLs for a weather service: current conditions and daily and hourly forecasts
 * keyed by location, plus lookups of alerts and cities by location key, postal code, name or
 * coordinates. Each method returns the finished URL as a string.
 */
package com.ralsalia.weather.internet;

public interface UrlBuilder {

    String currentWeatherUrl(String locationKey, String lang, String indexAqi, String languageShort);
    String forecastDailyWeatherUrl(String locationKey, String lang, String indexAqi, String languageShort);
    String forcastHourlyWeatherUrl(String locationKey, String lang, String indexAqi, String languageShort);
    String findAlertByLocationKey(String locationKey, String languageShort, boolean usePostal);
    String findCityByLocationKey(String locationKey, String languageShort, boolean usePostal);
    String findCityByPostal(String postal, String languageShort, boolean usePostal);
    String findCityByName(String name, String languageShort, boolean usePostal);
    String findCityByGeoLocation(String geoPosition, String languageShort, boolean usePostal);

}
