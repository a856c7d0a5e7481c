package com.ralsalia.weather.ad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's ad positions. Each has the mediation ad unit id it loads from (getADKey), an id and a
 * statistic name that name its events, and adCount, how many loaded ads its cache may hold.
 */
public enum AdKey {
    WELCOME_AD_KEY_POSITION1("YOUR_SPLASH_AD_UNIT_ID", "splash", "splash"),
    INSERT_AD_SPLASH("YOUR_SPLASH_INTERSTITIAL_AD_UNIT_ID", "splash_inters", "splash_inters"),
    PUBLIC_SPACE_RESULT_AD_KEY_POSITION1("YOUR_PUBLIC_AD_UNIT_ID", "public", "pcache"),
    CITY_AD_KEY("YOUR_HOME_AD_UNIT_ID", "home", "home"),
    HOME_BTM_TA("YOUR_HOME_BOTTOM_AD_UNIT_ID", "home_btm_ta", "home_btm_ta"),
    HOURLY_DETAIL_AD_KEY("YOUR_DETAIL_AD_UNIT_ID", "detail", "detail"),
    DAILY_DETAIL_AD_KEY("YOUR_DAILY_AD_UNIT_ID", "daily", "daily");

    private final String adKey;
    public final String id;
    public final String statisticName;
    public int adCount = 1;
    /**
     * How many ads to load ahead for this position.
     */
    public int preCacheNum;

    AdKey(String adKey, String id, String statisticName) {
        this.adKey = adKey;
        this.id = id;
        this.statisticName = statisticName;
    }

    public String getADKey() {
        return adKey;
    }

    /**
     * The ad unit ids of all positions.
     */
    public static String[] getAllKeys() {
        AdKey[] keys = values();
        String[] adKeys = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            adKeys[i] = keys[i].adKey;
        }
        return adKeys;
    }

    /**
     * The position with this ad unit id, or null.
     */
    public static AdKey getAdkey(String adKey) {
        for (AdKey key : values()) {
            if (key.adKey.equals(adKey)) {
                return key;
            }
        }
        return null;
    }

    /**
     * The positions that load from the same ad unit as the given one.
     */
    public static List<AdKey> getGroupByKey(AdKey adKey) {
        List<AdKey> group = new ArrayList<>();
        for (AdKey key : values()) {
            if (adKey != null && key.adKey.equals(adKey.adKey)) {
                group.add(key);
            }
        }
        return group;
    }

    /**
     * Ad unit ids whose requests go on while the request manager is stopped: the splash ones.
     */
    public static List<String> getWhiteList() {
        return Arrays.asList(WELCOME_AD_KEY_POSITION1.adKey, INSERT_AD_SPLASH.adKey);
    }

    /**
     * The positions whose cached ads are checked for expiry.
     */
    public static AdKey[] getCheckExpiredList() {
        return values();
    }

    public static void setAdCacheNum(int adCount) {
        for (AdKey key : values()) {
            key.adCount = adCount;
        }
    }

    public static void setAdCacehNum(int adCount, AdKey adKey) {
        adKey.adCount = adCount;
    }

    public static void setAllAdPreCacheNum(int preCacheNum) {
        for (AdKey key : values()) {
            key.preCacheNum = preCacheNum;
        }
    }
}
