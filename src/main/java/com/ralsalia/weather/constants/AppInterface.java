/*
 * Holds request endpoint URLs, each with the shared query string appended. Because the URLs are
 * final and built when the class initializes, reassigning queryParams later does not change them.
 */
package com.ralsalia.weather.constants;

public class AppInterface {

    public static String queryParams = "?expect_server_compress=0&inner_package_name=com.ralsalia.weather";
    public static final String forecastUrl = "https://api.weather.example/api/weather/forecast" + queryParams;
    public static final String upgradeUrl =  "https://api.weather.example/api/upgrade/weather" + queryParams;
    public static final String advertisingUrl = "https://api.weather.example/api/advertising/weather" + queryParams;
    public static final String kvpUrl =  "https://api.weather.example/api/kvp" + queryParams;
}
