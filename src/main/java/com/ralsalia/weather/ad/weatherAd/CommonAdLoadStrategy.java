/*
 * Shows one ad for a slot described by a LoadConfig, preferring cached ads over a network load. A
 * new load is only ever started on the level-1 key, while the level-2 key serves purely as a cache
 * lookup.
 */
package com.ralsalia.weather.ad.weatherAd;

import com.ralsalia.weather.ad.AdInfo;
import com.ralsalia.weather.ad.AdKey;

//二级逻辑，先在二级缓存中取，取不到再从一级缓存中取
public class CommonAdLoadStrategy implements ILoad {

    private NativeAdManager nativeAdManager;
    private LoadConfig loadConfig;

    /**
     * Both references are kept as given, and the keys are read from loadConfig on every loadAd
     * call, so later changes to the config take effect on the next load.
     */
    public CommonAdLoadStrategy(NativeAdManager nativeAdManager ,LoadConfig loadConfig) {
        this.nativeAdManager = nativeAdManager;
        this.loadConfig = loadConfig;
    }


    @Override
    public void loadAd() {
        AdKey level1Key = loadConfig.getLevel1Key();
        AdKey level2Key = loadConfig.getLevel2Key();
        // The callback is registered on the level-1 key before any lookup, so the ad of a fresh
        // load is shown once it arrives.
        nativeAdManager.registAdLoaderCallBack(level1Key , loadConfig);

        //二级缓存查询
        AdInfo adInfoLevel2 = nativeAdManager.getCachedAdInfo(level2Key);
        // Example: with the level-2 cache empty and a level-1 ad cached, the level-1 ad is shown
        // and no request is made.
        boolean existLevel2 = adInfoLevel2 != null;
        if(existLevel2){
            nativeAdManager.showCachedAd(adInfoLevel2);
        }else {
            AdInfo adInfoLevel1 = nativeAdManager.getCachedAdInfo(level1Key);
            boolean existLevel1 = adInfoLevel1 != null;
            if(existLevel1){
                nativeAdManager.showCachedAd(adInfoLevel1);
            }else {
                nativeAdManager.loadAdInfo(level1Key , true);
            }
        }

    }
}
