package com.ralsalia.weather.ad.weatherAd;

import com.ralsalia.weather.ad.AdInfo;
import com.ralsalia.weather.ad.AdKey;
import com.ralsalia.weather.ad.AdLoader;
import com.ralsalia.weather.ad.AdverEventHelper;
import com.ralsalia.weather.util.LogUtils;

/**
 * Shows the configured key's cached ad at once, or else requests it. If the request fails, it
 * falls back to the first cache key that holds an ad, and then to the platform's own ad.
 */
public class WeatherAdLoadStrategyV4 implements ILoad {

    private AdverEventHelper.AdverCallback mAdverCallback;
    private NativeAdManager mNativeAdManager;
    private NativeAdConfig mNativeAdConfig;

    public WeatherAdLoadStrategyV4(NativeAdManager nativeAdManager, NativeAdConfig nativeAdConfig) {
        this.mNativeAdManager = nativeAdManager;
        this.mNativeAdConfig = nativeAdConfig;
    }

    /**
     * Registers one callback per instance through the manager, whose onDestroy unregisters it. The
     * keys are read on the first call only, so later changes to the config's keys are not seen by
     * the callback.
     */
    private void initAdCallback() {
        final AdKey[] cacheKeys = mNativeAdConfig.getCacheKeys();
        final AdKey selfKey = mNativeAdConfig.getAdkey();
        if (mAdverCallback == null) {
            mAdverCallback = new AdverEventHelper.AdverCallback() {
                @Override
                public void onAdverClick(AdKey adKey) {
                    // Keys are compared by reference, and events for other keys are ignored.
                    if (selfKey == adKey) {
                        // Requests a new ad for this key after it was clicked.
                        AdLoader.getInstance().loadAdInfo(adKey,false, 0);
                    }
                }

                @Override
                public void onAdClosed(AdKey adKey) {

                }

                @Override
                public void onAdShowed(AdKey adKey) {

                }

                @Override
                public void onSuccess(AdKey adKey) {
                    if (selfKey == adKey) {
                        // With no parent layout there is nowhere to show the ad, so nothing is
                        // done.
                        if (mNativeAdConfig.getAdParentLayout() == null) {
                            return;
                        }

                        LogUtils.i("weather_adsdk","when request ad from success if the view is front = %b",mNativeAdManager.isFront());
                        // The ad is shown only while the manager reports the screen in front.
                        if (mNativeAdManager.isFront()) {
                            mNativeAdManager.loadCachedAdShow(adKey);
                        }
                    }
                }

                @Override
                public void onFailed(AdKey adKey, String errorMsg) {
                    if (adKey == selfKey) {
                        // Cache keys are tried in array order, and only the first one with a
                        // cached ad is shown. Without one, the platform's own ad is tried.
                        for (int i = 0, len = cacheKeys.length; i < len; i++) {
                            AdInfo ad = mNativeAdManager.getCachedAdInfo(cacheKeys[i]);
                            if (ad != null) {
                                mNativeAdManager.showCachedAd(ad);
                                return;
                            }
                        }
                        mNativeAdManager.loadPlatformAd();
                    }

                }

            };
            mNativeAdManager.setAdCallback(mAdverCallback);
        }
    }

    @Override
    public void loadAd() {
        initAdCallback();

        AdKey adKey = mNativeAdConfig.getAdkey();
        AdInfo ad = mNativeAdManager.getCachedAdInfo(adKey);

        if (ad != null) {
            // The load way is set before showing or loading: 0 when the ad is served from cache, 1
            // when it is requested.
            mNativeAdManager.mStateLoadAdWay = 0;
            mNativeAdManager.showCachedAd(ad);
        } else {
            mNativeAdManager.mStateLoadAdWay = 1;

            mNativeAdManager.loadAdInfo(adKey, true);
        }
    }

}
