/*
 * Loads a native ad for the config's level-1 key. The loader callback for that key is registered
 * first, then a cached ad is shown at once if there is one, and otherwise a request is made.
 */
package com.ralsalia.weather.ad.weatherAd;

import com.ralsalia.weather.ad.AdInfo;
import com.ralsalia.weather.ad.AdKey;
import com.ralsalia.weather.util.LogUtils;

public class WeatherV1AdStrategy implements ILoad {

    private NativeAdManager nativeAdManager;
    private LoadConfig loadConfig;

    public WeatherV1AdStrategy(NativeAdManager manager, LoadConfig config) {
        this.nativeAdManager = manager;
        this.loadConfig = config;
    }

    @Override
    public void loadAd() {
        AdKey firstKey = loadConfig.getLevel1Key();
        nativeAdManager.registAdLoaderCallBack(firstKey, loadConfig);
        AdInfo selfAdInfo = nativeAdManager.getCachedAdInfo(firstKey);
        if(null != selfAdInfo){
            LogUtils.i("Debug", "selfAdInfo:");
            nativeAdManager.showCachedAd(selfAdInfo);
            return;
        }

        // Reached only on a cache miss, because the early return stops a cached ad from also
        // starting a request.
        nativeAdManager.loadAdInfo(firstKey, true);
    }
}
