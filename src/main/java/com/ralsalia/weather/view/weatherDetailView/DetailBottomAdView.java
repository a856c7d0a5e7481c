/*
 * A bottom-of-page ad card that loads a native ad into mContainer for non-VIP users, or shows an
 * ad that is already cached. Like DetailAdView, it creates one NativeAdManager and one statistics
 * delegate the first time and keeps them. Each loadAd builds a new config with layout type 1 and
 * the home-bottom ad key and attaches a BottomAdLoadStrategyV4. tryShowCachedAd works only after
 * some loadAd call has created the manager.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.spacebase.utils.LogUtils;
import com.ralsalia.weather.R;
import com.ralsalia.weather.ad.AdInfo;
import com.ralsalia.weather.ad.AdKey;
import com.ralsalia.weather.ad.AdLoader;
import com.ralsalia.weather.ad.weatherAd.BottomAdLoadStrategyV4;
import com.ralsalia.weather.ad.weatherAd.CommonAdStatisticsDelegate;
import com.ralsalia.weather.ad.weatherAd.MibcCloudSwitch;
import com.ralsalia.weather.ad.weatherAd.NativeAdConfig;
import com.ralsalia.weather.ad.weatherAd.NativeAdManager;
import com.ralsalia.weather.util.WeatherUtil;

/**
 * &#064;FileName	DetailBottomAdView
 */

public class DetailBottomAdView extends BaseDetailView {
    @BindView(R.id.container)
    FrameLayout mContainer;

    private NativeAdManager mNativeAdManager;
    private CommonAdStatisticsDelegate statisticsDelegate;

    public DetailBottomAdView(Context context) {
        super(context);
    }

    public DetailBottomAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailBottomAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean hasTopDesc() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_detail_bottom_ad;
    }

    @Override
    protected void initView() {

    }

    public void destroyAd() {
        if (mNativeAdManager != null) {
            mNativeAdManager.onDestroy();
        }
    }

    public void loadAd() {
        // VIP status comes from WeatherUtil.isVip, not from reading the purchase key directly as
        // DetailAdView does.
        if(!WeatherUtil.isVip(context)) {
            LogUtils.logInfo("DetailBottomAdView", "start load ad");
            // The manager is created once and reused, so later loads reconfigure the same object.
            if (mNativeAdManager == null) {
                mNativeAdManager = new NativeAdManager(context);
            }
            if (statisticsDelegate == null) {
                statisticsDelegate = new CommonAdStatisticsDelegate(StatisticManager.getInstance());
            }
            mNativeAdManager.setNativeAdStatisDelegate(statisticsDelegate);
            NativeAdConfig.Builder builder = new NativeAdConfig.Builder();
            // Each call builds a fresh config bound to mContainer, requesting with HOME_BTM_TA and
            // caching under the welcome position-one key.
            NativeAdConfig config = builder
                    .setAdLayoutType(1)
                    .setAdSwitch(new MibcCloudSwitch("tct.weather_home_1", "tct.weather_home_btm_ta"))
                    .setViewContainer(mContainer)
                    .setAdKey(AdKey.HOME_BTM_TA)
                    .setCacheKey(AdKey.WELCOME_AD_KEY_POSITION1)
                    .create();
            mNativeAdManager.setWeatherNativeAdConfig(config);
            BottomAdLoadStrategyV4 presenter = new BottomAdLoadStrategyV4(mNativeAdManager, config);
            mNativeAdManager.setLoadPresenter(presenter);
            mNativeAdManager.loadAd();
        }
    }

    /**
     * Like destroyAd, this keeps the manager reference, so later loadAd and tryShowCachedAd calls
     * still use that object.
     */
    public void releaseAd() {
        if (mNativeAdManager != null) {
            mNativeAdManager.onDestroy();
        }
    }

    /**
     * Checks three cache slots in a fixed order: home-bottom, then welcome position one, then
     * public-space result. It shows the first non-null AdInfo and returns true. With no manager,
     * for example for VIP users or before any loadAd, it returns false without looking at the
     * cache.
     */
    public boolean tryShowCachedAd() {
        if (mNativeAdManager != null) {
            AdInfo adInfo = AdLoader.getInstance().getAdInfo(AdKey.HOME_BTM_TA);
            if (adInfo != null) {
                mNativeAdManager.showCachedAd(adInfo);
                return true;
            }
            adInfo = AdLoader.getInstance().getAdInfo(AdKey.WELCOME_AD_KEY_POSITION1);
            if (adInfo != null) {
                mNativeAdManager.showCachedAd(adInfo);
                return true;
            }
            adInfo = AdLoader.getInstance().getAdInfo(AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1);
            if (adInfo != null) {
                mNativeAdManager.showCachedAd(adInfo);
                return true;
            }
        }
        // false means nothing was shown from any cache slot.
        return false;
    }
}
