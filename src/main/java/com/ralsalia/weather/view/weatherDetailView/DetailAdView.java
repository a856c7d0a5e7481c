/*
 * An ad card that loads a native ad into bigAdContainer unless a purchase value is stored. loadAd
 * creates one NativeAdManager and one statistics delegate the first time and keeps them. On every
 * call it builds a fresh NativeAdConfig and WeatherAdLoadStrategyV4, hands both to the manager and
 * starts loading. The other methods pass lifecycle signals to that manager and do nothing until an
 * unpaid loadAd has created it.
 */
package com.ralsalia.weather.view.weatherDetailView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.spacebase.utils.LogUtils;
import com.ralsalia.weather.R;
import com.ralsalia.weather.ad.AdKey;
import com.ralsalia.weather.ad.weatherAd.CommonAdStatisticsDelegate;
import com.ralsalia.weather.ad.weatherAd.MibcCloudSwitch;
import com.ralsalia.weather.ad.weatherAd.NativeAdConfig;
import com.ralsalia.weather.ad.weatherAd.NativeAdManager;
import com.ralsalia.weather.ad.weatherAd.WeatherAdLoadStrategyV4;
import com.ralsalia.weather.pay.PurchaseManager;
import com.ralsalia.weather.util.SharePreferenceUtils;

/**
 * &#064;FileName	DetailAdView
 */

public class DetailAdView extends BaseDetailView {
    @BindView(R.id.big_ad_container)
    FrameLayout bigAdContainer;
    private NativeAdManager mNativeAdManager;

    private CommonAdStatisticsDelegate statisticsDelegate;

    public DetailAdView(Context context) {
        super(context);
    }

    public DetailAdView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public DetailAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean hasTopDesc() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detail_ad_item_view;
    }

    @Override
    protected void initView() {

    }

    /**
     * destroyAd and releaseAd both call onDestroy but keep the manager reference, so a later
     * loadAd reuses that same manager object.
     */
    public void destroyAd() {
        if (mNativeAdManager != null) {
            mNativeAdManager.onDestroy();
        }
    }

    public void loadAd(int type, boolean forceRefreshCache) {
        // Any stored value above 0 under the VIP purchase key counts as paid, and the default of 0
        // means unpaid; paid users never get a manager.
        boolean isPaid = SharePreferenceUtils.getInstance().getLong(context, PurchaseManager.vipPurchaseKey, 0) > 0;
        if (!isPaid) {
            LogUtils.logInfo("adsdk", "vip????  %b", isPaid);
            // The manager is reused across calls, so repeated loads reconfigure one manager
            // instead of creating more.
            if (mNativeAdManager == null) {
                mNativeAdManager = new NativeAdManager(context);
            }
            if (statisticsDelegate == null) {
                statisticsDelegate = new CommonAdStatisticsDelegate(StatisticManager.getInstance());
            }
            mNativeAdManager.setNativeAdStatisDelegate(statisticsDelegate);

            // The config ties this card to bigAdContainer and layout type 0, requests with the
            // city ad key and names the welcome position-one key as its cache key.
            NativeAdConfig config = new NativeAdConfig.Builder()
                    .setAdLayoutType(0)
                    .setAdSwitch(new MibcCloudSwitch("tct.weather_home_1", "tct.weather_adstart"))
                    .setViewContainer(bigAdContainer)
                    .setAdKey(AdKey.CITY_AD_KEY)
                    .setCacheKey(AdKey.WELCOME_AD_KEY_POSITION1)
                    .create();
            mNativeAdManager.setWeatherNativeAdConfig(config);
            WeatherAdLoadStrategyV4 presenter = new WeatherAdLoadStrategyV4(mNativeAdManager, config);
            mNativeAdManager.setLoadPresenter(presenter);
            mNativeAdManager.loadAd();
        }
    }

    public void refreshAd() {
        if (mNativeAdManager != null) {
            mNativeAdManager.refreshAd();
        }
    }

    /**
     * resumeAd and pauseAd only switch the manager's foreground flag; neither one loads or
     * releases anything here.
     */
    public void resumeAd() {
        if (mNativeAdManager != null) {
            mNativeAdManager.setmIsFront(true);
        }
    }

    public void pauseAd() {
        if (mNativeAdManager != null) {
            mNativeAdManager.setmIsFront(false);
        }
    }

    public void releaseAd() {
        if (mNativeAdManager != null) {
            mNativeAdManager.onDestroy();
        }
    }
}
