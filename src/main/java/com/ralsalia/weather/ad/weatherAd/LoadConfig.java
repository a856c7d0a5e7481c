/*
 * Mutable settings for one ad slot, read by the load strategies: a primary and a secondary cache
 * key, a fetch flag and a splash key. Each is set through a chained setter that returns this.
 */
package com.ralsalia.weather.ad.weatherAd;

import com.ralsalia.weather.ad.AdKey;

public class LoadConfig {

    private AdKey level1Key;// 主key
    private AdKey level2Key;// 辅key
    /**
     * Defaults to false, so DetailHeadAdLoadStrategy does nothing until setFetch(true) is called.
     */
    private boolean fetch;
    private AdKey splashKey;

    public LoadConfig() {
    }

    public AdKey getLevel1Key() {
        return level1Key;
    }

    public AdKey getSplashKey() {
        return splashKey;
    }

    public LoadConfig setSplashKey(AdKey splashKey) {
        this.splashKey = splashKey;
        return this;
    }

    public LoadConfig setLevel1Key(AdKey key) {
        this.level1Key = key;
        return this;
    }

    public AdKey getLevel2Key() {
        return level2Key;
    }

    public LoadConfig setLevel2Key(AdKey key) {
        this.level2Key = key;
        return this;
    }

    public boolean isFetch() {
        return fetch;
    }

    public LoadConfig setFetch(boolean fetch) {
        this.fetch = fetch;
        return this;
    }

}
