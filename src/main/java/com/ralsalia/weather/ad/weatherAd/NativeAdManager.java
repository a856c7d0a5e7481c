/*
 * Shows native ads inside a weather screen's parent layout and reports each step as statistics
 * events. loadAd checks the NativeAdConfig, records page views and, when the network is connected,
 * asks the ILoad presenter to load. Once AdverEventHelper reports success for a registered key,
 * loadCachedAdShow takes the ad from AdLoader's cache, and the public showAd builds its view,
 * swaps it into the layout and registers it for clicks. refreshAd falls back to AdLoader's public
 * cache when the position cache is empty, and loadPlatformAd can fill the layout from
 * PlatformAdManager's ad list instead. mHKNativeAd, mPositionAdInfo, mAdView and
 * mAdShowSuccessTime are shared by these paths, and the config and the statistics delegate must be
 * set before any load or show, because most methods dereference both.
 */
package com.ralsalia.weather.ad.weatherAd;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.ralsadex.joylockscreen.utils.HandlerUtils;
import com.ralsalia.spacebase.mibc.bean.AdvertisingListBean;
import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.ad.AdInfo;
import com.ralsalia.weather.ad.AdKey;
import com.ralsalia.weather.ad.AdLoader;
import com.ralsalia.weather.ad.AdverEventHelper;
import com.ralsalia.weather.ad.CleanerNativeAd;
import com.ralsalia.weather.ad.adlist.GetAdListCallback;
import com.ralsalia.weather.ad.tclPlatformAd.PlatformAdManager;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weather.util.NetWorkUtils;
import com.ralsalia.weather.view.NativeViewBuild;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告管理类
 */
public class NativeAdManager {

    private static final String TAG = "adsdk_weather";
    /**
     * Show styles passed to the private showAd: the position cache, the public cache or a fresh
     * request. Only the two cached styles add cached-show statistics.
     */
    private static final int SHOW_AD_NATIVE_CACHED = 0;
    private static final int SHOW_AD_PUBLIC_CACHED = 1;
    private static final int SHOW_AD_NET_REQUEST = 2;
    /**
     * Values for mStateLoadAdWay. Only STATE_LOAD_AD_REALTIME changes what the public showAd
     * reports, giving "realtime" instead of "native_cache".
     */
    public static final int STATE_LOAD_AD_CACHE = 0;
    public static final int STATE_LOAD_AD_REALTIME = 1;
    /**
     * Supplies the ad key, parent layout, layout type and on/off switch. loadAd throws if this
     * config, its layout or its key is missing.
     */
    private NativeAdConfig weatherNativeAdConfig;
    private Context mContext;
    private View mAdView = null;
    private ILoad loadPresenter;
    /**
     * The ad currently being shown. Each cache path copies it from mPositionAdInfo before calling
     * showAd.
     */
    private HKNativeAd mHKNativeAd;
    private INativeAdStatisDelegate nativeAdStatisDelegate;
    private ADListener adListener;
    /**
     * The AdInfo last taken from a cache. Its ad type becomes mOrigin when the ad is shown.
     */
    private AdInfo mPositionAdInfo;
    /**
     * 父容器
     */
    private ViewGroup mParentLayout;

    /**
     * Holds at most one callback at a time. It is set by registAdLoaderCallBack or setAdCallback
     * and unregistered by onDestroy.
     */
    private AdverEventHelper.AdverCallback adverCallback;
    /**
     * 广告类型
     */
    private String mOrigin = "";

    /**
     * Created on the first loadPlatformAd call with the config key's id and reused after that.
     */
    private PlatformAdManager mPlatformAdManager;

    /**
     * Gate for loadPlatformAd. It is false until setIsShowPlatformAd(true) is called.
     */
    private boolean mIsShowPlatformAd;

    private NativeAdStatisticDelegateV4 mNativeAdStatisticDelegateV4;

    private INativeAdV4 mNativeAdV4;

    /**
     * The success callback from registAdLoaderCallBack shows an ad only while this is true. It
     * starts as true.
     */
    private boolean mIsFront = true;

    /**
     * 广告加载方式
     */
    public int mStateLoadAdWay = STATE_LOAD_AD_CACHE;

    /**
     * 广告初始化成功
     */
    public boolean mIsInitSuccess;

    /**
     * Milliseconds at which an ad view was last added to the layout. Zero means nothing has been
     * shown, which blocks both refreshAd and show-time reporting.
     */
    private long mAdShowSuccessTime;

    /**
     * Records the front state and, once an ad has been shown, reports the elapsed show time. For
     * example, a show at 10,000 ms and a call at 25,000 ms reports 15,000. It reports on every
     * call, whether b is true or false, and does not reset the start time.
     */
    public void setmIsFront(boolean b) {
        mIsFront = b;
        long time = System.currentTimeMillis();
        if (mAdShowSuccessTime > 0 && time > mAdShowSuccessTime && mNativeAdV4 != null
                && weatherNativeAdConfig != null) {
            mNativeAdV4.adShowTime(weatherNativeAdConfig.getAdkey().id, time - mAdShowSuccessTime);
        }
    }

    public boolean isFront() {
        return mIsFront;
    }

    public void setIsShowPlatformAd(boolean b) {
        mIsShowPlatformAd = b;
    }

    public ADListener getAdListener() {
        return adListener;
    }

    public void setAdListener(ADListener listener) {
        adListener = listener;
    }

    /**
     * Keeps only the application context, so the manager does not hold on to an Activity. Both
     * statistics delegates are built over the StatisticManager singleton.
     */
    public NativeAdManager(Context context) {
        mContext = context.getApplicationContext();
        mNativeAdStatisticDelegateV4 = new NativeAdStatisticDelegateV4(StatisticManager.getInstance());
        mNativeAdV4 = new AdStatisticDelegate(StatisticManager.getInstance());
    }

    public static NativeAdManager newInstance() {
        return new NativeAdManager(WeatherApplication.getInstance().getApplicationContext());
    }

    public void setNativeAdStatisDelegate(INativeAdStatisDelegate nativeAdStatisDelegate) {
        this.nativeAdStatisDelegate = nativeAdStatisDelegate;
    }

    public NativeAdConfig getWeatherNativeAdConfig() {
        return weatherNativeAdConfig;
    }

    public void setWeatherNativeAdConfig(NativeAdConfig weatherNativeAdConfig) {
        this.weatherNativeAdConfig = weatherNativeAdConfig;
    }

    public void setLoadPresenter(ILoad loadPresenter) {
        this.loadPresenter = loadPresenter;
    }

    public void setmParentLayout(ViewGroup mParentLayout) {
        this.mParentLayout = mParentLayout;
    }

    /**
     * Builds a view for mHKNativeAd and places it in the config's parent layout. It returns false
     * when the ad is not loaded or building the view throws. When mHKNativeAd is null it does
     * nothing and returns true, which the public showAd counts as a success.
     */
    private boolean showAd(int showAdStyle, int trigger, CleanerNativeAd cleanerNativeAd) {
        ViewGroup mAdParentLayout = weatherNativeAdConfig.getAdParentLayout();

        // Counts a cached-show attempt before anything is tried, for the two cached styles only.
        if (showAdStyle != SHOW_AD_NET_REQUEST) {
            if (showAdStyle == SHOW_AD_NATIVE_CACHED) {
                nativeAdStatisDelegate.getCachedShow(weatherNativeAdConfig.getAdkey().id);
            } else if (showAdStyle == SHOW_AD_PUBLIC_CACHED) {
                nativeAdStatisDelegate.getPublicCachedShow(weatherNativeAdConfig.getAdkey().id);
            }
        }

        if (mHKNativeAd != null) {

            // For an ad that has not finished loading, it reports a show failure. Ads from the
            // public cache also report a public failure.
            if (!mHKNativeAd.isLoaded()) {
                nativeAdStatisDelegate.onShowFailed(weatherNativeAdConfig.getAdkey().id);
                if (showAdStyle == SHOW_AD_PUBLIC_CACHED) {
                    nativeAdStatisDelegate.onPublicShowFail();
                }
                return false;
            }

            // mOrigin is taken from mPositionAdInfo and becomes the second part of the
            // request-success event.
            mOrigin = mNativeAdStatisticDelegateV4.getAdType(mPositionAdInfo);
            mNativeAdStatisticDelegateV4.adRequestSucPv(weatherNativeAdConfig.getAdkey().statisticName, mOrigin);
            // Clears the previous ad, so only one ad view sits in the layout.
            if (mAdParentLayout != null) {
                mAdParentLayout.removeAllViews();
            }

            try {
                if (weatherNativeAdConfig != null) {
                    // Layout type 0 builds the full view, which also uses the CleanerNativeAd.
                    // Type 2 builds the big cover view, and any other value builds the compact
                    // view.
                    if (weatherNativeAdConfig.getAdLayoutType() == 0) {
                        mAdView = NativeViewBuild.createAdView(WeatherApplication.getInstance(), mHKNativeAd, cleanerNativeAd);
                    } else if (weatherNativeAdConfig.getAdLayoutType() == 2) {
                        mAdView = NativeViewBuild.createBigCoverAdView(WeatherApplication.getInstance(), mHKNativeAd);
                    } else {
                        mAdView = NativeViewBuild.createCompactAdView(WeatherApplication.getInstance(), mHKNativeAd);
                    }
                } else {
                    mAdView = NativeViewBuild.createAdView(WeatherApplication.getInstance(), mHKNativeAd, cleanerNativeAd);
                }
            } catch (Exception e) {
                nativeAdStatisDelegate.onShowFailed(weatherNativeAdConfig.getAdkey().id);
                if (showAdStyle == SHOW_AD_PUBLIC_CACHED) {
                    nativeAdStatisDelegate.onPublicShowFail();
                }
                e.printStackTrace();
                return false;
            }

            if (mHKNativeAd == null) {
                return false;
            }
            // Drops the click binding of the earlier view before binding the new one.
            mHKNativeAd.unregisterView();
            if (mAdView != null) {
                mAdParentLayout.addView(mAdView);
                // Starts the show-time window that setmIsFront reports and that refreshAd's 3000
                // ms gap is measured from.
                mAdShowSuccessTime = System.currentTimeMillis();
                mHKNativeAd.registerViewForInteraction(mAdView);
            }

            if (mAdView != null && adListener != null) {
                adListener.OnAdviewGet(mAdView);
            }

            // When the wrapped ad is a com.facebook.ads NativeAd, the view is registered again
            // with its media view, icon and a clickable list. That list makes the action button
            // and the media view the click targets.
            if (mHKNativeAd.getAd() instanceof NativeAd) {
                TextView title = mAdView.findViewById(R.id.title);
                MediaView mediaView = mAdView.findViewById(R.id.icon_top);
                AdIconView icon = mAdView.findViewById(R.id.icon_head);
                Button mButton = mAdView.findViewById(R.id.action_btn);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(mButton);
                clickableViews.add(mediaView);
                ((NativeAd) mHKNativeAd.getAd()).registerViewForInteraction(mAdView, mediaView, icon, clickableViews);
            }

            // Success statistics. Public-cache shows also count a public page view along with the
            // trigger they came with.
            if (showAdStyle != SHOW_AD_NET_REQUEST) {
                if (showAdStyle == SHOW_AD_NATIVE_CACHED) {
                    nativeAdStatisDelegate.getCachedShowSuccess(weatherNativeAdConfig.getAdkey().id);
                } else if (showAdStyle == SHOW_AD_PUBLIC_CACHED) {
                    nativeAdStatisDelegate.getPublicCachedShowSuccess(weatherNativeAdConfig.getAdkey().id);
                    nativeAdStatisDelegate.publicApv();
                    nativeAdStatisDelegate.publicApvTrigger(trigger);
                }
            }
            // Counted for every show that gets this far, whatever the style.
            nativeAdStatisDelegate.apv(weatherNativeAdConfig.getAdkey().id);
        }
        return true;
    }

    /**
     * 载入公共缓存广告并展示
     */
    private void loadPublicCacheAdShow() {
        LogUtils.i(TAG, "开始拿取weather公共缓存并显示");
        nativeAdStatisDelegate.onGetPublicCached(weatherNativeAdConfig.getAdkey().id);
        // Takes the shared public cached ad. Its stored trigger is passed on to the public-cache
        // statistics. When none is cached, it reports a show failure and a public-cache failure
        // with an empty cause.
        mPositionAdInfo = AdLoader.getInstance().getPublicCachedAdInfo();
        if (mPositionAdInfo != null) {
            mHKNativeAd = mPositionAdInfo.hkNativeAd;
            LogUtils.i("adsdk_1", "mHKNativeAd = mPositionAdInfo.hkNativeAd 22 " + mHKNativeAd);
            nativeAdStatisDelegate.onGetPublicCacheSuccess(weatherNativeAdConfig.getAdkey().id);
            showAd(mPositionAdInfo, SHOW_AD_PUBLIC_CACHED, mPositionAdInfo.getTrigger());
        } else {
            nativeAdStatisDelegate.onShowFailed(weatherNativeAdConfig.getAdkey().id);
            nativeAdStatisDelegate.onGetPublicCacheFail("");
        }
    }

    /**
     * 加载平台广告
     */
    public void loadPlatformAd() {
        // Platform ads are skipped unless setIsShowPlatformAd(true) was called.
        if (!mIsShowPlatformAd) {
            return;
        }
        if (mPlatformAdManager == null) {
            mPlatformAdManager = new PlatformAdManager(weatherNativeAdConfig.getAdkey().id, nativeAdStatisDelegate);
        }
        LogUtils.i("tcl_platform", "loadPlatformAd");
        // Changes to the layout are posted to the main thread, as Android requires for view
        // changes.
        mPlatformAdManager.getAdList("YOUR_PLATFORM_AD_ID", new GetAdListCallback() {
            @Override
            public void onGetAdlistSuccess(List<AdvertisingListBean.Advertising> adlist) {
                HandlerUtils.postToMain(() -> {
                    // A null view leaves whatever ad is already in the layout in place.
                    View adView = mPlatformAdManager.getAdView(adlist);
                    if (adView != null) {
                        weatherNativeAdConfig.getAdParentLayout().removeAllViews();
                        weatherNativeAdConfig.getAdParentLayout().addView(adView);
                        if (adView != null && adListener != null) {
                            adListener.OnAdviewGet(adView);
                        }
                        LogUtils.i("tcl_platform", "推荐广告卡片添加");
                        nativeAdStatisDelegate.recommendShow(weatherNativeAdConfig.getAdkey().id);
                    }
                });
            }

            @Override
            public void onGetAdlistFail(String cause) {
                // A failure is only logged. The layout is left unchanged.
                LogUtils.i("tcl_platform", cause);
            }
        });
    }

    /**
     * Replaces the shown ad only if one was shown more than 3000 ms ago. For example, after a show
     * at 10,000 ms, a call at 12,500 does nothing, while a call at 13,500 tries the position cache
     * and then the public cache if that is empty. When nothing was ever shown, it does nothing.
     */
    public void refreshAd() {
        long current = System.currentTimeMillis();
        if (mAdShowSuccessTime > 0 && current - mAdShowSuccessTime > 3000) {
            boolean isShow = loadCachedAdShow(weatherNativeAdConfig.getAdkey());
            if (!isShow) {
                loadPublicCacheAdShow();
            }
        }
    }

    /**
     * 展示传入的缓存广告
     *
     * @param adInfo 广告信息
     */
    public void showCachedAd(@NonNull AdInfo adInfo) {
        // The else branch reports a show failure when a caller passes null despite the annotation.
        this.mPositionAdInfo = adInfo;
        if (mPositionAdInfo != null) {
            mHKNativeAd = mPositionAdInfo.hkNativeAd;
            LogUtils.i("adsdk_1", "mHKNativeAd = mPositionAdInfo.hkNativeAd  " + mHKNativeAd);
            nativeAdStatisDelegate.onGetCacheSuccess(weatherNativeAdConfig.getAdkey().id);
            showAd(mPositionAdInfo, SHOW_AD_NATIVE_CACHED, 0);
        } else {
            nativeAdStatisDelegate.onShowFailed(weatherNativeAdConfig.getAdkey().id);
        }
    }

    /**
     * Fetches the cached AdInfo for adKey from AdLoader, or null, and logs cache events. Keys are
     * compared by identity. For example, with config key "w", a foreign key "p" and ad type "t",
     * it sends ad_w_get_ad_fm_cache and ad_w_get_ad_fm_p_cache, then on a hit
     * ad_p_t_get_ad_fm_cache_suc and ad_w_get_ad_fm_p_t_cache_suc. The config's own key uses the
     * "nat" tag instead.
     */
    public AdInfo getCachedAdInfo(AdKey adKey) {
        AdInfo adInfo = AdLoader.getInstance().getAdInfo(adKey);
        nativeAdStatisDelegate.onGetCached(adKey.id);
        mNativeAdStatisticDelegateV4.getAdFromCache(weatherNativeAdConfig.getAdkey().statisticName);
        if (adInfo != null) {
            String s = mNativeAdStatisticDelegateV4.getAdEventContainType(adInfo);
            mNativeAdStatisticDelegateV4.getAdFromCacheSuc(s);
        }
        if (adKey == weatherNativeAdConfig.getAdkey()) {
            mNativeAdStatisticDelegateV4.getAdFromCache(weatherNativeAdConfig.getAdkey().statisticName, "nat");
            if (adInfo != null) {
                String s = mNativeAdStatisticDelegateV4.getAdEventContainType(adInfo);
                mNativeAdStatisticDelegateV4.getAdFromCacheSuc(s, "nat");
            }
        } else {
            mNativeAdStatisticDelegateV4.getAdFromCache(weatherNativeAdConfig.getAdkey().statisticName, adKey.statisticName);
            if (adInfo != null) {
                String s = mNativeAdStatisticDelegateV4.getAdEventContainType(adInfo);
                mNativeAdStatisticDelegateV4.getAdFromCacheSuc(weatherNativeAdConfig.getAdkey().statisticName, s);
            }
        }
        return adInfo;
    }

    public void loadAdInfo(AdKey adKey, boolean isLevl2) {
        AdLoader.getInstance().loadAdInfo(adKey, isLevl2, 0);
    }

    /**
     * Once the load of adKey succeeds, its cached ad is shown if the config's parent layout is set
     * and the screen is in front. The callback is made on the first call, for that call's key, and
     * onDestroy unregisters it.
     */
    public void registAdLoaderCallBack(AdKey adKey, LoadConfig loadConfig) {
        loadConfig.getLevel2Key();
        // If setAdCallback already stored a callback, that one is reused here. The show-on-success
        // callback below is then never created.
        if (adverCallback == null) {
            adverCallback = new AdverEventHelper.AdverCallback() {
                @Override
                public void onAdverClick(AdKey key) {
                }

                @Override
                public void onSuccess(AdKey key) {
                    // adKey is the one from the call that created this callback, compared by
                    // identity. Shows are skipped once the parent layout is gone or the screen is
                    // not in front.
                    if (key == adKey && weatherNativeAdConfig.getAdParentLayout() != null && isFront()) {
                        loadCachedAdShow(key);
                    }
                }

                @Override
                public void onFailed(AdKey key, String msg) {
                }

                @Override
                public void onAdShowed(AdKey key) {
                }

                @Override
                public void onAdClosed(AdKey key) {
                }
            };
        }
        AdverEventHelper.getInstance().registerCallback(adverCallback);
    }

    /**
     * Checks the config, its parent layout and its key in that order, throwing
     * IllegalStateException for the first one missing. With the switch open it counts page views,
     * and only with a network connection does it count an effective view and ask the presenter to
     * load. It shows nothing itself; showing happens through the ad callbacks.
     */
    public void loadAd() {
        if (weatherNativeAdConfig == null) {
            throw new IllegalStateException("请设置AdConfig");
        }

        if (weatherNativeAdConfig.getAdParentLayout() == null) {
            throw new IllegalStateException("请设置广告父布局");
        }

        if (weatherNativeAdConfig.getAdkey() == null) {
            throw new IllegalStateException("请设置Adkey");
        }

        if (weatherNativeAdConfig.getSwitch().isAdOpen()) {
            mNativeAdV4.adPv(weatherNativeAdConfig.getAdkey().id);
            nativeAdStatisDelegate.fpv(weatherNativeAdConfig.getAdkey().id);

            boolean hasInternet = NetWorkUtils.isNetWorkConnected(mContext);
            if (hasInternet) {

                // The key id fills the placeholder, so id "x" sends "ad_x_fpv_connected".
                StatisticManager.getInstance().onEvent(String.format("ad_%s_fpv_connected", weatherNativeAdConfig.getAdkey().id));

                mNativeAdV4.adEffectPv(weatherNativeAdConfig.getAdkey().id);
                if (loadPresenter != null) {
                    loadPresenter.loadAd();
                }
                // Counted even when no presenter is set.
                mNativeAdStatisticDelegateV4.adRequestPv(weatherNativeAdConfig.getAdkey().statisticName);
            }
        }
    }

    /**
     * Registers callback for this manager's ad events in place of the one registered before.
     * onDestroy unregisters it.
     */
    public void setAdCallback(AdverEventHelper.AdverCallback callback) {
        // Unregistering first keeps the previous callback from also receiving events.
        removeAdCallback();
        adverCallback = callback;
        AdverEventHelper.getInstance().registerCallback(callback);
    }

    /**
     * The field keeps its value after unregistering, so a later registAdLoaderCallBack
     * re-registers that same object.
     */
    private void removeAdCallback() {
        if (adverCallback != null) {
            AdverEventHelper.getInstance().unRegisterCallback(adverCallback);
        }
    }

    /**
     * Reads the config's parent layout, so the config must still be set when this is called.
     */
    public void onDestroy() {
        if (weatherNativeAdConfig.getAdParentLayout() != null) {
            weatherNativeAdConfig.getAdParentLayout().removeAllViews();
            mAdView = null;
        }
        removeAdCallback();
        loadPresenter = null;
    }

    /**
     * Returns true whenever a cached AdInfo exists, even if showing it fails, because the result
     * of showAd is not checked. refreshAd falls back to the public cache only on false.
     */
    public boolean loadCachedAdShow(AdKey adKey) {
        boolean isShow;
        mPositionAdInfo = getCachedAdInfo(adKey);
        if (mPositionAdInfo != null) {
            mHKNativeAd = mPositionAdInfo.hkNativeAd;
            LogUtils.i("adsdk_1", "mHKNativeAd = mPositionAdInfo.hkNativeAd 33 " + mHKNativeAd);
            nativeAdStatisDelegate.onGetCacheSuccess(weatherNativeAdConfig.getAdkey().id);
            showAd(mPositionAdInfo, SHOW_AD_NATIVE_CACHED, 0);
            isShow = true;
        } else {
            nativeAdStatisDelegate.onShowFailed(weatherNativeAdConfig.getAdkey().id);
            isShow = false;
        }
        return isShow;
    }

    /**
     * Wraps the private showAd with cache-view and success statistics. An ad from the config's own
     * key is labelled "nat", and an ad from any other key is labelled with that key's name and
     * type. For example, config key "w" and an ad from key "p" with type "t" give ad_w_ad_cache_pv
     * and ad_w_ad_p_t_cache_pv.
     */
    public void showAd(AdInfo adInfo, int showAdStyle, int trigger) {
        mNativeAdStatisticDelegateV4.adCachePv(weatherNativeAdConfig.getAdkey().statisticName);
        String s = mNativeAdStatisticDelegateV4.getAdEventContainType(adInfo);
        if (adInfo.adKey == weatherNativeAdConfig.getAdkey()) {
            mNativeAdStatisticDelegateV4.adCachePv(s, "nat");
        } else {
            mNativeAdStatisticDelegateV4.adCachePv(weatherNativeAdConfig.getAdkey().statisticName, s);
        }
        if (showAd(showAdStyle, trigger, adInfo.mNativeAd)) {
            mNativeAdStatisticDelegateV4.adCacheSucPv(weatherNativeAdConfig.getAdkey().statisticName);
            if (adInfo.adKey == weatherNativeAdConfig.getAdkey()) {
                mNativeAdStatisticDelegateV4.adCacheSucPv(s, "nat");
            } else {
                mNativeAdStatisticDelegateV4.adCacheSucPv(weatherNativeAdConfig.getAdkey().statisticName, s);
            }

            if (adInfo.adKey == AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1) {
                mNativeAdStatisticDelegateV4.adCacheSucPv(s);
            }

            // The config's own key reports its load way. Any other key reports that key's id as
            // the source.
            if (adInfo.adKey == weatherNativeAdConfig.getAdkey()) {
                if (mStateLoadAdWay == STATE_LOAD_AD_REALTIME) {
                    mNativeAdV4.adShow(weatherNativeAdConfig.getAdkey().id, adInfo.mNativeAd, "realtime");
                } else {
                    mNativeAdV4.adShow(weatherNativeAdConfig.getAdkey().id, adInfo.mNativeAd, "native_cache");
                }
            } else {
                mNativeAdV4.adShow(weatherNativeAdConfig.getAdkey().id, adInfo.mNativeAd, adInfo.adKey.id);
            }

            // Ads from PUBLIC_SPACE_RESULT_AD_KEY_POSITION1 are also counted under that key's id
            // as "public_source".
            if (adInfo.adKey == AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1) {
                mNativeAdV4.adShow(AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.id, adInfo.mNativeAd, "public_source");
            }
        } else {
            // Only public-cache failures get a separate failure event.
            if (adInfo.adKey == AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1) {
                StatisticManager.getInstance().onEvent("ad_pcache_ads_fail_pv");
            }
        }
    }

    /**
     * Receives each ad view added to the parent layout, from both the native ad path and the
     * platform ad path.
     */
    public interface ADListener {
        void OnAdviewGet(View adView);
    }
}
