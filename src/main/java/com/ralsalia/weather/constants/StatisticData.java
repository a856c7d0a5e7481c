/*
 * Turns ad config keys, numeric codes and durations into the labels used for ad statistics. Two
 * maps translate config keys into event names, string arrays supply fixed labels, and static
 * helpers map reason codes and load times to strings. Nothing here keeps state beyond the constant
 * tables.
 */
package com.ralsalia.weather.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Ads Statistics.
 */
public class StatisticData {


    /**
     * Built by double-brace initialization, an anonymous HashMap subclass filled in its
     * initializer, so the map is still mutable after creation.
     */
    public static final Map<String, String> shortEventNames = new HashMap<String, String>() {
        {
            put("tct.weather_adstart", "cloudcontroller");
            put("tct.weather_home_1", "city");
            put("tct.weather_daily_1", "ddtls");
            put("tct.weather_public_cache", "pcache");
            put("tct.weather_splash_1", "sp_nat");
            put("tct.weather_search_1", "search");
            put("tct.weather_detail_1", "24h");
        }
    };

    /**
     * Covers the seven keys of shortEventNames plus four more; a lookup of those four in
     * shortEventNames returns null.
     */
    public static final Map<String, String> eventNames = new HashMap<String, String>() {
        {
            put("tct.weather_adstart", "global");
            put("tct.weather_home_1", "city_home");
            put("tct.weather_daily_1", "day_details");
            put("tct.weather_public_cache", "native_public_cache");
            put("tct.weather_splash_1", "splash");
            put("tct.weather_search_1", "search_city");
            put("tct.weather_detail_1", "24hours_details");

            put("weather_public_cache_new", "native_public_cache_new");
            put("tct.weather_home_float_tc", "home_float_tc");
            put("tct.weather_home_btm_ta", "home_btm_ta");
            put("tct_weather_gamecarousel", "home_top_tb");
        }
    };



    /**
     * Index 0 is empty, so the index equals the star count: starRatingLabels[3] is "3star".
     */
    public static final String[] starRatingLabels = {"", "1star",
            "2star", "3star", "4star", "5star",};

    public static final String[] timeRangeLabels = {
            "1h",
            "2h",
            "4h",
            "12h",
            "24h",
            "other"
    };

    /**
     * Same six names in the same order as the sections array in TaboolaConstants.
     */
    public static final String[] newsCategoryLabels = {
            "Recommend",
            "Entertainment",
            "Sports",
            "Politics",
            "Lifestyle",
            "Business"
    };

    /**
     * For example, key "home" with isHapMode true gives "ad_home_switch_on", and with false gives
     * "ad_home_switch_off".
     */
    public static final String getAdSwitchKey(String key, boolean isHapMode) {
        String field = String.format("ad_%s_switch", key);

        if (isHapMode) {
            field += "_on";
        } else {
            field += "_off";
        }

        return field;
    }


    /**
     * Codes 0 and 1 both give "pcache_enter", and any code outside 0–6 keeps the same default.
     */
    public static final String getPcacheEvent(int reason) {
        String event = "pcache_enter";

        switch (reason) {
            case 0:
                event = "pcache_enter";
                break;

            case 1:
                event = "pcache_enter";
                break;

            case 2:
                event = "pcache_df_pop";
                break;

            case 3:
                event = "pcache_search";
                break;

            case 4:
                event = "pcache_useup";
                break;

            case 5:
                event = "pcache_conn_chg";
                break;

            case 6:
                event = "pcache_55min";
                break;
        }

        return event;
    }


    /**
     * Codes 1–6 match the reasons in getPcacheEvent; 0 or any unlisted code returns "none".
     */
    public static final String getTriggerReason(int reason) {
        String format = "none";

        switch (reason) {
            case 1:
                format = "start";
                break;


            case 2:
                format = "forecast_pop";
                break;

            case 3:
                format = "search_city";
                break;

            case 4:
                format = "used";
                break;

            case 5:
                format = "network_change";
                break;

            case 6:
                format = "55min";
                break;

        }

        return format;
    }

    /**
     * Up to 1000 ms gives "1s", 1001–1999 gives "2s", and above 10000 gives "10sgreater". In
     * between, whole seconds are truncated, so 3700 gives "3s" and 10000 gives
     * "10s".
     */
    public static String getLoadTimeLabel(long timeMs) {
        String label;
        if (timeMs <= 1000) {
            label = "1s";
        } else if (timeMs < 2000) {
            label = "2s";
        } else if (timeMs > 10000) {
            label = "10sgreater";
        } else {
            label = (int) (timeMs / 1000) + "s";
        }
        return label;
    }

}
