/*
 * Loads the ad for the single key held by a NativeAdConfig straight through NativeAdManager,
 * without any cache lookup or callback registration first.
 */
package com.ralsalia.weather.ad.weatherAd;

import com.ralsalia.weather.ad.AdKey;

public class BottomAdLoadStrategyV4 implements ILoad {

    private NativeAdManager mNativeAdManager;
    private NativeAdConfig mNativeAdConfig;

    public BottomAdLoadStrategyV4(NativeAdManager nativeAdManager, NativeAdConfig nativeAdConfig) {
        mNativeAdManager = nativeAdManager;
        mNativeAdConfig = nativeAdConfig;
    }

    @Override
    public void loadAd() {
        AdKey adKey = mNativeAdConfig.getAdkey();
        mNativeAdManager.loadAdInfo(adKey, true);
    }
}
