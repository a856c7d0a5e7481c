/*
 * Loads the head ad of a detail page only when the LoadConfig fetch flag is set. It then works on
 * the level-1 key alone: it registers the config, shows a cached ad if one exists, and otherwise
 * starts a new load.
 */
package com.ralsalia.weather.ad.weatherAd;

import com.ralsalia.weather.ad.AdInfo;
import com.ralsalia.weather.ad.AdKey;

public class DetailHeadAdLoadStrategy implements ILoad {

    private NativeAdManager nativeAdManager;
    private LoadConfig loadConfig;

    public DetailHeadAdLoadStrategy(NativeAdManager nativeAdManager, LoadConfig loadConfig) {
        this.nativeAdManager = nativeAdManager;
        this.loadConfig = loadConfig;
    }

    @Override
    public void loadAd() {
        boolean fetchFromLevel1 = loadConfig.isFetch();
        AdKey level1Key = loadConfig.getLevel1Key();
        AdKey level2Key = loadConfig.getLevel2Key();
        // When fetch is false, nothing happens at all, not even callback registration.
        if (fetchFromLevel1) {
            // Registration comes before the cache lookup, so the config is already registered when
            // the load below starts.
            nativeAdManager.registAdLoaderCallBack(level1Key, loadConfig);
            AdInfo adInfo = nativeAdManager.getCachedAdInfo(level1Key);
            boolean cacheExist = adInfo != null;
            if (cacheExist) {
                nativeAdManager.showCachedAd(adInfo);
            } else {
                nativeAdManager.loadAdInfo(level1Key, true);
            }

        }
    }

}
