/*
 * Holds the string identifiers for ad slots and ad SDK app keys, plus the integer codes for the
 * moments that trigger a request on the public ad slot. None of the members carries state or
 * logic, so each is read directly as a static constant.
 */
package com.ralsalia.weather.ad.weatherAd;

public class WeatherAdConstant {
    public static final String INSERT_AD_SPLASH = "YOUR_INSERT_AD_SPLASH_ID";
    public static final String START_UP = "YOUR_START_UP_ID";
    public static final String SEARCH_CITY_ID = "YOUR_SEARCH_CITY_ID";
    public static final String CITY_HOME_BTM_ID = "YOUR_CITY_HOME_BTM_ID";
    public static final String NATIVE_PUBLIC_CACHE = "YOUR_NATIVE_PUBLIC_CACHE_ID";
    public static final String NATIVE_AD_UNITID = "YOUR_NATIVE_AD_UNIT_ID";
    public static final String DAILY_FORCAST_ID = "YOUR_DAILY_FORECAST_ID";
    public static final String HOUR_DETAIL_ID = "YOUR_HOUR_DETAIL_ID";
    public static final String NATIVE_AD_UNITID_PUBLIC = "YOUR_NATIVE_AD_UNIT_ID_PUBLIC";
    public static final String AD_APP_KEY = "YOUR_AD_APP_KEY";
    public static final String AD_TIMING_APP_KEY = "YOUR_AD_TIMING_APP_KEY";

    public static final String AD_TIMING_PLACEMENT_ID = "YOUR_AD_TIMING_PLACEMENT_ID";

    //公共广告位触发请求时机
    public static final int PUBLIC_AD_REQUEST_TRIGGER_ENTER_APP = 0;//进入APP 插屏
    public static final int PUBLIC_AD_REQUEST_TRIGGER_ENTER_MAIN = 1;//进入主页 插屏
    /**
     * Code 2 has no note of its own. The trigger codes are not contiguous: 3 is not defined here
     * and 4 is private, so compare against these constants rather than looping over a range.
     */
    public static final int PUBLIC_AD_REQUEST_TRIGGER_POP = 2;
    public static final int PUBLIC_AD_REQUEST_TRIGGER_CONN = 5;//网络连接成功 插屏
    public static final int PUBLIC_AD_REQUEST_TRIGGER_55MIN = 6;//55分钟插屏
    private static final int PUBLIC_AD_REQUEST_TRIGGER_USEUP = 4;
}
