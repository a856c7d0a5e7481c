/*
 * Builds a splash screen inside a host-supplied container, picks a native or interstitial ad from
 * remote config, shows it at timed points of a countdown, then removes the screen and hands
 * control to MainActivity. showSplash runs the setup in a fixed order: views are bound first, then
 * loadAdConfig sets adType, adKey and splashDurationMillis, which setupCountDownTimer and
 * requestSplashAd both read. requestSplashAd either finds a cached AdInfo and sets cachedAdReady,
 * or registers adverCallback and starts a live load whose onSuccess fills adInfo later. Each timer
 * tick may then call showAdAtStage or loadPublicCachedAd, and adDisplayed stops showAdAtStage from
 * showing a second ad. finishSplash ends every path: timeout, close button, ad click, interstitial
 * close, or a short delay after an interstitial appears.
 */
package com.ralsalia.weather.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.signature.EmptySignature;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.zalvilor.android.adsdk.ads.HkInterstitialAd;
import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.spacebase.utils.NetworkUtil;
import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.ad.AdInfo;
import com.ralsalia.weather.ad.AdKey;
import com.ralsalia.weather.ad.AdLoader;
import com.ralsalia.weather.ad.AdverEventHelper;
import com.ralsalia.weather.ad.weatherAd.AdStatisticDelegate;
import com.ralsalia.weather.ad.weatherAd.CommonAdStatisticsDelegate;
import com.ralsalia.weather.ad.weatherAd.INativeAdV4;
import com.ralsalia.weather.ad.weatherAd.NativeAdStatisticDelegateV4;
import com.ralsalia.weather.ad.weatherAd.WeatherAdUtils;
import com.ralsalia.weather.bean.AdvancedAdConfigBean;
import com.ralsalia.weather.config.CloudsConfigManager;
import com.ralsalia.weather.config.advancedConfig.AdvancedConfigHelper;
import com.ralsalia.weather.helper.OriginalKey;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weather.util.NetWorkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WelcomeScreen2 {

    /**
     * Used to inflate the layout, load the image, check the network and, in finishSplash and
     * restartSplash, to reach MainActivity.
     */
    private Context context;

    // 对外传递的容器
    private ViewGroup container;

    private CommonAdStatisticsDelegate commonStatDelegate;
    private NativeAdStatisticDelegateV4 nativeStatDelegate;
    /**
     * Records page views, effective page views, ad shows and, in finishSplash, how long an ad
     * stayed on screen.
     */
    private INativeAdV4 adReporter;

    /**
     * Inflated again by every showSplash call, so the views bound to it and the timer belong to
     * the latest run only.
     */
    private View splashView;
    private ImageView backgroundImage;
    private ImageView closeButton;
    TextView adTagText;
    FrameLayout adContainer;
    /**
     * splashGroup and adGroup are toggled together by setAdVisible, so exactly one of them is
     * visible at a time.
     */
    Group splashGroup;
    Group adGroup;

    private View nativeAdView = null;
    private HKNativeAd nativeAd;
    private HkInterstitialAd interstitialAd;
    /**
     * Built anew by each showSplash call from the current splashDurationMillis, ticking every 100
     * ms.
     */
    private CountDownTimer countDownTimer;

    // 启动页剩余时间
    private long remainingMillis = 6500;
    // 启动页倒计时默认时长
    private long splashDurationMillis = 6500;

    // 启动页广告位key
    private AdKey adKey = AdKey.WELCOME_AD_KEY_POSITION1;

    /**
     * 0 selects the native path and 1 the interstitial path; loadAdConfig sets it and may force 1
     * back to 0.
     */
    private int adType = 0;
    // 是否有缓存的广告
    private boolean cachedAdReady = false;
    private boolean interstitialShown;
    /**
     * Zero means no ad was shown in this run; finishSplash reports a duration only when it is
     * positive.
     */
    private long lastAdShowTime;
    /**
     * Created on the constructing thread; the delayed finish and the MainActivity callback run on
     * that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Start of the final countdown window, in milliseconds before the end: with 6500 ms total, the
     * final stage runs from about 4000 ms in.
     */
    private int adThresholdMillis = 2500;
    /**
     * The ad the timer stages show, filled from the cache in requestSplashAd or by
     * adverCallback.onSuccess; loadPublicCachedAd uses its own local value and leaves this field
     * unchanged.
     */
    private AdInfo adInfo;
    /**
     * 0 after a cache hit, 1 once a live request is started; showNativeCachedAd uses it to label
     * the show as native_cache or realtime.
     */
    private int adSource = 0;
    /**
     * Blocks further showAdAtStage calls once set, and tells removeSplashView whether to log the
     * no_ads_show scene.
     */
    private boolean adDisplayed = false;
    /**
     * Shared by every splash_screen_pv event, so each use clears it first to keep an earlier scene
     * value out.
     */
    private Bundle statBundle = new Bundle();

    /**
     * Nothing is inflated here; showSplash must run before any view or timer exists.
     */
    public WelcomeScreen2(Context context, ViewGroup container) {
        this.context = context;

        commonStatDelegate = new CommonAdStatisticsDelegate(StatisticManager.getInstance());
        nativeStatDelegate = new NativeAdStatisticDelegateV4(StatisticManager.getInstance());
        if (adReporter == null) {
            adReporter = new AdStatisticDelegate(StatisticManager.getInstance());
        }

        this.container = container;
    }

    public void showSplash() {
        // 创建启动页布局
        splashView = View.inflate(context, R.layout.activity_splash, null);
        //绑定view
        bindViews(splashView);
        //获取高级配置表
        loadAdConfig();
        //创建倒计时器
        setupCountDownTimer();

        // The splash image is shown first; setAdVisible(true) swaps to the ad only once one is
        // placed.
        setAdVisible(false);
        //开始倒计时
        countDownTimer.start();
        //请求广告
        requestSplashAd();

        // 设置启动页图片
        loadSplashImage();

        // Runs after requestSplashAd, so an ad that was already cached is shown at once instead of
        // waiting for a tick.
        showAdAtStage(1);
        if (NetworkUtil.isNetworkAvailable(context)) {
            statBundle.clear();
            statBundle.putString("sence", "net");
            StatisticManager.getInstance().logEvent("splash_screen_pv", statBundle);
        }
    }

    /**
     * The close button ends the splash at once through finishSplash, whatever stage the timer is
     * in.
     */
    private void bindViews(View splashView) {
        adContainer = (FrameLayout) splashView.findViewById(R.id.fl_adview);
        adGroup = (Group) splashView.findViewById(R.id.group_ad);
        splashGroup = (Group) splashView.findViewById(R.id.group_splash);
        adTagText = (TextView) splashView.findViewById(R.id.tv_contain_ad);
        closeButton = (ImageView) splashView.findViewById(R.id.iv_close);
        backgroundImage = (ImageView) splashView.findViewById(R.id.iv_background);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSplash(true);
            }
        });
    }

    /**
     * Makes the middle stage fire once per run; restartSplash resets it.
     */
    boolean preloadTriggered = false;
    /**
     * Makes the final-window stage fire once per run; restartSplash resets it.
     */
    boolean adStartShown=false;

    private void setupCountDownTimer() {
        //获取从服务器获取的第二次广告出现的时间 单位毫秒
        long cloudTime = CloudsConfigManager.getInstance().getIntegerConfig("weather_splash_x");
        LogUtils.i("ADTiming", "secondAdTime:cloudTime:" + cloudTime);
        countDownTimer = new CountDownTimer(splashDurationMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Recorded on every tick so both stage conditions below compare against the
                // current remaining time.
                remainingMillis = millisUntilFinished;
                // 倒计时超过云端配置的时间后，展示缓存广告或尝试公共广告位缓存
                if (remainingMillis < splashDurationMillis - cloudTime && !preloadTriggered) {
                    // A ready ad goes through showAdAtStage; otherwise loadPublicCachedAd shows
                    // the public slot's ad directly, without showAdAtStage's network, switch and
                    // adDisplayed checks.
                    if (cachedAdReady) {
                        showAdAtStage(2);
                    } else {
                        loadPublicCachedAd();
                    }
                    // Set whether or not anything was shown, so the public cache is tried only
                    // once per run.
                    preloadTriggered = true;
                }

                // Final window: the last adThresholdMillis (2500) ms. A cached ad is shown here at
                // most once, guarded by adStartShown, and only if no earlier stage displayed one.
                if (remainingMillis < adThresholdMillis) {
                    LogUtils.i("ADTiming", "threadAdTime:isStartShowAd:" + adStartShown + "\n" +
                            "isCachedAdExisted:" + cachedAdReady);
                    if (cachedAdReady && !adStartShown) {
                        showAdAtStage(3);
                        adStartShown = true;
                    }
                }
            }

            @Override
            public void onFinish() {
                // finishSplash cancels the timer again, so the second cancel has no further
                // effect.
                countDownTimer.cancel();
                // 启动页结束，进入天气主页
                finishSplash(true);
            }
        };
    }

    /**
     * The remote image URL feeds Glide; the welcome_page drawable covers loading, load errors and
     * a null URL.
     */
    private void loadSplashImage() {
        StatisticManager.getInstance().onEvent("welcome_page");
        String imgUrl = CloudsConfigManager.getInstance().getStringConfig("weather_splash_img_url");
        // Logs the URL and whether Glide's 250 MB disk cache lacks an entry for it, true meaning
        // not cached.
        LogUtils.e("splash_imgx", "url = %s  file = %b", imgUrl, DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(WeatherApplication.getAppContext()), 1024 * 1024 * 250).get(new OriginalKey(imgUrl, EmptySignature.obtain())) == null);
        Glide.with(context).load(imgUrl).error(R.drawable.welcome_page).fallback(R.drawable.welcome_page).placeholder(R.drawable.welcome_page).crossFade().into(backgroundImage);
    }

    private void loadAdConfig() {
        AdvancedAdConfigBean splashAdBean = AdvancedConfigHelper.getAdvancedAdConfigs("weather_splash_ad_config");
        // Integer.parseInt throws NumberFormatException if ad_type is not numeric, and showSplash
        // does not catch it; ad_freq below is parsed the same way.
        adType = Integer.parseInt(splashAdBean.getAd_type());

        // Any nonzero type picks the interstitial key, but only 0 and 1 lead to an ad being shown.
        if (adType == 0) {
            adKey = AdKey.WELCOME_AD_KEY_POSITION1;
        } else {
            adKey = AdKey.INSERT_AD_SPLASH;
        }

        long curFreq = WeatherAdUtils.getWeatherAdInsertFreq(WeatherApplication.getAppContext());
        int autFreq = Integer.parseInt(splashAdBean.getAd_freq());
        // Frequency cap: with 4 interstitials shown so far and ad_freq 3, an interstitial config
        // falls back to native. adKey stays INSERT_AD_SPLASH, so statistics keyed by adKey.id keep
        // the interstitial key. An ad_freq of 0 or less disables the cap.
        if (curFreq > autFreq && adType == 1 && autFreq > 0) {
            adType = 0;
        }

        LogUtils.e("advanced", "splash ad type = %d , splash ad freq = %d", adType, autFreq);

        // 启动页倒计时时间
        splashDurationMillis = CloudsConfigManager.getInstance().getIntegerConfig("weather_splash_remain_time");
        // 如果没网
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Without a network the splash lasts 2 s; the timer picks this up only because
            // setupCountDownTimer runs after this method.
            splashDurationMillis = 2000;
        }
        // 设置启动也广告展示类型
        AdLoader.getInstance().setSplashAdType(adType);
    }

    /**
     * 展示已缓存的启动页广告
     */
    private void showAdAtStage(int stage) {
        // The stage argument is not read. Every stage shows the same adInfo, and only when no ad
        // is displayed yet, there is a network and the remote switch tct.weather_splash_1 is on.
        if (!adDisplayed && NetworkUtil.isNetworkAvailable(context) && CloudsConfigManager.getInstance().getAdRemoteConfig("tct.weather_splash_1")) {
            // Any other adType shows nothing here.
            if (adType == 0) {
                showNativeCachedAd(adInfo);
            } else if (adType == 1) {
                showInterstitialCachedAd(adInfo);
            }
        }
    }

    /**
     * 加载公共广告
     */
    private void loadPublicCachedAd() {
        // 从公共广告位key获取缓存广告
        AdInfo adInfo = AdLoader.getInstance().getAdInfo(AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1);

        // 从自己广告container key获取缓存广告
        nativeStatDelegate.getAdFromCache(AdKey.WELCOME_AD_KEY_POSITION1.statisticName);
        // 从公共广告的广告container上获取广告
        nativeStatDelegate.getAdFromCache(AdKey.WELCOME_AD_KEY_POSITION1.statisticName, AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.statisticName);

        // Logged before the cache result is checked, so it counts attempts and not hits.
        nativeStatDelegate.adRequestSucPv(AdKey.WELCOME_AD_KEY_POSITION1.statisticName);
        // 如果公共广告位缓存的广告不为空
        if (adInfo != null) {
            String eventType = nativeStatDelegate.getAdEventContainType(adInfo);
            // 从自己广告container key获取缓存的广告成功
            nativeStatDelegate.getAdFromCacheSuc(AdKey.WELCOME_AD_KEY_POSITION1.statisticName);
            // 从公共广告的广告container上获取广告成功
            nativeStatDelegate.getAdFromCacheSuc(AdKey.WELCOME_AD_KEY_POSITION1.statisticName, eventType);

            // Marks a public-cache hit under this screen's adKey id before the show is attempted.
            commonStatDelegate.onGetPublicCached(adKey.id);
            showNativeCachedAd(adInfo);
        }
    }

    /**
     * 请求闪屏广告
     */
    private void requestSplashAd() {
        // 展示广告标识
        boolean isShowTag = CloudsConfigManager.getInstance().getAdRemoteConfig("tct.weather_adstart");
        // setAdVisible(true) hides this tag again when an ad is placed.
        adTagText.setVisibility(isShowTag ? View.VISIBLE : View.GONE);

        commonStatDelegate.fpv(adKey.id);

        if (NetWorkUtils.isNetWorkConnected(context)) {
            StatisticManager.getInstance().onEvent(String.format("ad_%s_fpv_connected", adKey.id));
        }

        // 插屏广告请求
        if (adType == 1) {
            // 是否展示插屏
            if (!CloudsConfigManager.getInstance().getAdRemoteConfig("tct.weather_splash_1")) {
                // With the remote switch off, no live load starts, no callback is registered and
                // adInfo stays null.
                return;
            }

            statBundle.clear();
            statBundle.putString("sence", "inters_ads");
            StatisticManager.getInstance().logEvent("splash_screen_pv", statBundle);
            adReporter.adPv(AdKey.INSERT_AD_SPLASH.id);

            // 是否有网络
            if (!NetworkUtil.isNetworkAvailable(context)) {
                // Offline, only the plain page view above is counted and no ad is fetched.
                return;
            }
            statBundle.clear();
            statBundle.putString("sence", "inters_ads_net");
            StatisticManager.getInstance().logEvent("splash_screen_pv", statBundle);
            adReporter.adEffectPv(AdKey.INSERT_AD_SPLASH.id);
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "inters");
            StatisticManager.getInstance().logEvent("ads_splash_ads_type", map);

            nativeStatDelegate.adRequestPv(AdKey.INSERT_AD_SPLASH.statisticName);
            // Returns the cached interstitial for this key, or null on a miss.
            adInfo = AdLoader.getInstance().getAdInfo(AdKey.INSERT_AD_SPLASH);
            //从指定插屏广告获取缓存广告
            nativeStatDelegate.getAdFromCache(AdKey.INSERT_AD_SPLASH.statisticName);
            // 从插屏广告后container上获取广告
            nativeStatDelegate.getAdFromCache(AdKey.INSERT_AD_SPLASH.statisticName, "nat");
            commonStatDelegate.onGetCached(adKey.id);

            // A hit needs no live request; showAdAtStage(1) in showSplash shows it right after
            // this returns.
            if (adInfo != null) {
                adSource = 0;
                // 从指定插屏广告获取缓存广告成功
                nativeStatDelegate.getAdFromCacheSuc(AdKey.INSERT_AD_SPLASH.statisticName);
                // 从插屏广告后container上获取广告成功
                nativeStatDelegate.getAdFromCacheSuc(AdKey.INSERT_AD_SPLASH.statisticName, "nat");
                cachedAdReady = true;
                return;
            }
            // 原生广告请求
        } else if (adType == 0) {
            // 是否展示广告
            if (!CloudsConfigManager.getInstance().getAdRemoteConfig("tct.weather_splash_1")) {
                return;
            }

            adReporter.adPv(AdKey.WELCOME_AD_KEY_POSITION1.id);

            // 是否有网络
            if (!NetworkUtil.isNetworkAvailable(context)) {
                return;
            }

            statBundle.clear();
            statBundle.putString("sence", "native_ads_net");
            StatisticManager.getInstance().logEvent("splash_screen_pv", statBundle);

            HashMap<String, String> map = new HashMap<>();
            map.put("type", "native");
            StatisticManager.getInstance().logEvent("ads_splash_ads_type", map);

            adReporter.adEffectPv(AdKey.WELCOME_AD_KEY_POSITION1.id);

            nativeStatDelegate.adRequestPv(AdKey.WELCOME_AD_KEY_POSITION1.statisticName);
            // Returns the cached native ad for the welcome key, or null on a miss.
            adInfo = AdLoader.getInstance().getAdInfo(AdKey.WELCOME_AD_KEY_POSITION1);
            // 从自己广告container上获取广告
            nativeStatDelegate.getAdFromCache(AdKey.WELCOME_AD_KEY_POSITION1.statisticName);
            // 从原生广告后container上获取广告
            nativeStatDelegate.getAdFromCache(AdKey.WELCOME_AD_KEY_POSITION1.statisticName, "nat");
            commonStatDelegate.onGetCached(adKey.id);

            if (adInfo != null) {
                adSource = 0;
                // 从自己广告container上获取广告成功
                nativeStatDelegate.getAdFromCacheSuc(AdKey.WELCOME_AD_KEY_POSITION1.statisticName);
                // 从原生广告后container上获取广告成功
                nativeStatDelegate.getAdFromCacheSuc(AdKey.WELCOME_AD_KEY_POSITION1.statisticName, "nat");
                cachedAdReady = true;
                return;
            }
        }

        // Both ad types reach here on a cache miss, and any other adType reaches here without the
        // remote-switch or network checks.
        registerAdCallback();

        // The loaded ad comes back through adverCallback.onSuccess, which fills adInfo and sets
        // cachedAdReady for the timer stages.
        AdLoader.getInstance().startLoad(false, false, true);
        commonStatDelegate.onAdRequest(adKey.id);
        adSource = 1;
    }

    /**
     * Shows the interstitial, bumps the stored show count that loadAdConfig's cap reads, and ends
     * the splash 500 ms later.
     */
    private void showInterstitialCachedAd(AdInfo adInfo) {

        // 从指定插屏广告获取缓存广告
        nativeStatDelegate.adCachePv(AdKey.INSERT_AD_SPLASH.statisticName);
        //从插屏广告container上获取广告
        nativeStatDelegate.adCachePv(AdKey.INSERT_AD_SPLASH.statisticName, "nat");

        if (adInfo != null && adInfo != null) {
            // If the AdInfo holds no interstitial, nothing is shown and adDisplayed stays false.
            interstitialAd = adInfo.hkIntersititialAd;
            if (interstitialAd != null) {
                commonStatDelegate.onGetCacheSuccess(adKey.id);
                interstitialAd.show();
                lastAdShowTime = System.currentTimeMillis();

                // 从指定插屏广告获取缓存广告成功
                nativeStatDelegate.adCacheSucPv(adInfo.adKey.statisticName);
                // 从插屏广告container上获取广告成功
                nativeStatDelegate.adCacheSucPv(adInfo.adKey.statisticName, "nat");

                commonStatDelegate.getCachedShow(adKey.id);
                commonStatDelegate.apv(adKey.id);
                interstitialShown = true;
                adDisplayed = true;

                // 增加插屏频次
                int freq = WeatherAdUtils.getWeatherAdInsertFreq(WeatherApplication.getAppContext()) + 1;
                WeatherAdUtils.setWeatherAdInsertFreq(WeatherApplication.getAppContext(), freq);

                // The splash is removed under the open interstitial; onAdClosed calls finishSplash
                // again when the interstitial is dismissed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishSplash(true);
                    }
                }, 500);
            }
        }
    }

    private void setAdVisible(boolean isVisible) {
        // Hides the ad group and shows the splash group for false, and the reverse for true.
        adGroup.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        splashGroup.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        if (isVisible) {
            adTagText.setVisibility(View.GONE);

        }
    }


    /**
     * 显示原生广告
     */
    private void showNativeCachedAd(@NonNull AdInfo adInfo) {

        // If adInfo is null, nativeAd keeps whatever an earlier call stored, but nothing is shown.
        ViewGroup adView = this.adContainer;
        // 如果缓存广告不为空
        if (adInfo != null) {
            // nativeAd is replaced only when a non-null AdInfo arrives.
            nativeAd = adInfo.hkNativeAd;
            commonStatDelegate.onGetCacheSuccess(adKey.id);
            commonStatDelegate.getCachedShow(adKey.id);
            // 从自己广告container上获取广告
            nativeStatDelegate.adCachePv(AdKey.WELCOME_AD_KEY_POSITION1.statisticName);

            // Cache statistics split by source: own welcome slot or public slot.
            if (adInfo.adKey == AdKey.WELCOME_AD_KEY_POSITION1) {
                String eventType = nativeStatDelegate.getAdEventContainType(adInfo);
                //从原生广告后container上获取广告
                nativeStatDelegate.adCachePv(eventType, "nat");

            } else if (adInfo.adKey == AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1) {

                String eventType = nativeStatDelegate.getAdEventContainType(adInfo);
                //从公共广告位container上获取广告
                nativeStatDelegate.adCachePv(AdKey.WELCOME_AD_KEY_POSITION1.statisticName, eventType);
            }

            if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.equals(adInfo.adKey)) {
                commonStatDelegate.onGetPublicCacheSuccess(adKey.id);
                commonStatDelegate.getPublicCachedShow(adKey.id);
            }

        }

        // 如果原生广告不为空
        if (adInfo != null && nativeAd != null && nativeAd.isLoaded()) {

            // Clears any earlier ad view before the new one is added.
            if (adView != null) {
                adView.removeAllViews();
            }

            // 创建原生广告试图
            try {
                // On a build failure the show is counted as failed and adDisplayed stays false, so
                // a later stage can try again.
                nativeAdView = NativeViewBuild.buildNativeAdView(WeatherApplication.getAppContext(), nativeAd);
            } catch (Exception e) {
                commonStatDelegate.onShowFailed(adKey.id);
                e.printStackTrace();
                return;
            }

            // 如果原生广告不为空，注册广告试图
            if (nativeAd != null) {

                // Drops the earlier view binding before binding the new view.
                nativeAd.unregisterView();

                if (nativeAdView != null) {
                    adView.addView(nativeAdView);
                    nativeAd.registerViewForInteraction(nativeAdView);
                }

                // Facebook 原生广告需要单独注册可点击的视图
                if (nativeAd.getAd() instanceof NativeAd) {
                    // Facebook native ads are bound with the media and icon views, and only the
                    // button and icon are passed as clickable views.
                    TextView ad_title = (TextView) nativeAdView.findViewById(R.id.title);
                    MediaView nativeAdIcon = (MediaView) nativeAdView.findViewById(R.id.icon_top);
                    AdIconView top_icon = (AdIconView) nativeAdView.findViewById(R.id.icon_head);
                    Button button = (Button) nativeAdView.findViewById(R.id.action_btn);

                    List<View> views=new ArrayList<View>();
                    views.add(button);
                    views.add(nativeAdIcon);
                    ((NativeAd) nativeAd.getAd()).registerViewForInteraction(nativeAdView,nativeAdIcon,top_icon,views);
                } else {
                    nativeAd.registerViewForInteraction(nativeAdView);
                }

                // Swaps the splash image for the ad and hides the ad tag text.
                setAdVisible(true);

                commonStatDelegate.getCachedShowSuccess(adKey.id);
                commonStatDelegate.apv(adKey.id);
                if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.equals(adInfo.adKey)) {
                    commonStatDelegate.getPublicCachedShowSuccess(adKey.id);
                }
                // From here showAdAtStage shows nothing more in this run, and removeSplashView
                // skips the no_ads_show event.
                adDisplayed = true;
                // 从自己广告container上获取广告
                String eventType = nativeStatDelegate.getAdEventContainType(adInfo);
                nativeStatDelegate.adCacheSucPv(AdKey.WELCOME_AD_KEY_POSITION1.statisticName);

                if (adInfo.adKey == AdKey.WELCOME_AD_KEY_POSITION1) {
                    nativeStatDelegate.adCacheSucPv(eventType, "nat");

                } else if (adInfo.adKey == AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1) {
                    nativeStatDelegate.adCacheSucPv(AdKey.WELCOME_AD_KEY_POSITION1.statisticName, eventType);
                }

                // 从公共广告位获取广告成功
                if (adInfo.adKey == AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1) {
                    StatisticManager.getInstance().onEvent("ad_pcache_ads_suc_pv");
                }

                if (adInfo.adKey == AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1) {
                    adReporter.adShow(AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.id, adInfo.mNativeAd, "public_source");
                }

                // Labels the show as realtime after a live load, native_cache otherwise.
                if (adSource == 1) {
                    adReporter.adShow(AdKey.WELCOME_AD_KEY_POSITION1.id, adInfo.mNativeAd, "realtime");
                } else {
                    adReporter.adShow(AdKey.WELCOME_AD_KEY_POSITION1.id, adInfo.mNativeAd, "native_cache");
                }

                // Start point for the on-screen duration that finishSplash reports.
                lastAdShowTime = System.currentTimeMillis();

            } else {
                if (adInfo.adKey == AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1) {
                    StatisticManager.getInstance().onEvent("ad_pcache_ads_fail_pv");
                }
            }
        }
    }

    /**
     * Registered only when a live load starts, and unregistered in finishSplash.
     */
    private AdverEventHelper.AdverCallback adverCallback;

    /**
     * 注册广告回调
     */
    private void registerAdCallback() {
        adverCallback = new AdverEventHelper.AdverCallback() {
            @Override
            public void onSuccess(AdKey adKey) {
                LogUtils.e("adsdk", "广告获取到啦~~~~~~~~~~~~~~~  %s", adKey.getADKey());
                // Only the welcome key stores its ad and sets cachedAdReady; a loaded interstitial
                // is only logged here, so the timer stages never show it.
                if (adKey == AdKey.INSERT_AD_SPLASH || adKey == AdKey.WELCOME_AD_KEY_POSITION1) {
                    if (adKey == AdKey.WELCOME_AD_KEY_POSITION1) {
                        StatisticManager.getInstance().onEvent("ad_welcome_native_live_request_Success");

                        adInfo = AdLoader.getInstance().getAdInfo(adKey);
                        cachedAdReady = true;
                    }
                }
            }

            @Override
            public void onFailed(AdKey adKey, String error) {
                if (adKey == AdKey.INSERT_AD_SPLASH || adKey == AdKey.WELCOME_AD_KEY_POSITION1) {
                    if (adKey == AdKey.WELCOME_AD_KEY_POSITION1) {
                    }
                }
            }

            @Override
            public void onAdShowed(AdKey adKey) {

            }

            @Override
            public void onAdverClick(AdKey adKey) {
                // Any ad click ends the splash.
                finishSplash(true);
            }

            @Override
            public void onAdClosed(AdKey adKey) {
                // Only the interstitial's close ends the splash here.
                if (adKey == AdKey.INSERT_AD_SPLASH) {
                    finishSplash(true);
                }
            }

        };

        AdverEventHelper.getInstance().registerCallback(adverCallback);
    }

    /**
     * 启动页结束，去到天气主页
     */
    public void finishSplash(boolean launch) {
        // The launch argument is not read; every call runs the same steps.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (adverCallback != null) {
            AdverEventHelper.getInstance().unRegisterCallback(adverCallback);
        }
        removeSplashView();
        // MainActivity is notified 200 ms later, and not at all if the activity is finishing;
        // splashStatus 1 marks the splash as done.
        if (context != null && context instanceof MainActivity) {
            final Activity activity = (Activity) context;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        ((MainActivity) context).onSplashFinished();
                        ((MainActivity) context).splashStatus = 1;
                    }
                }
            }, 200);
        }

        long curTime = System.currentTimeMillis();
        // Example: an ad shown at time t and a finish at t + 3200 reports 3200 ms under adInfo's
        // key; it needs an ad shown in this run and a non-null adInfo field.
        if (lastAdShowTime > 0 && curTime > lastAdShowTime && adReporter != null && adInfo != null) {
            adReporter.adShowTime(adInfo.adKey.id, curTime - lastAdShowTime);
        }
    }

    /**
     * 重新进入启动页
     */
    public void restartSplash() {
        // Reset so that the timer stages run again and removeSplashView logs no_ads_show again if
        // this run shows no ad.
        // showSplash must build splashView before it is attached. context must be a MainActivity,
        // or the cast below throws.
        adDisplayed = false;
        preloadTriggered = false;
        adStartShown = false;
        cachedAdReady = false;
        // Zero keeps finishSplash from reporting a duration from the earlier run.
        lastAdShowTime = 0;
        showSplash();
        // Attached after showSplash, which creates the splashView being added.
        attachSplashView();
        ((MainActivity) context).splashStatus = 0;
    }

    /**
     * 加载启动页到主容器
     */
    private void attachSplashView() {
        // The container is only made visible after the splash view is in it.
        container.addView(splashView);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * 从主容器移除启动页
     */
    private void removeSplashView() {
        // Hides and empties the container whether or not an ad was shown.
        container.setVisibility(View.GONE);
        container.removeAllViews();
        if (!adDisplayed) {
            statBundle.clear();
            statBundle.putString("sence", "no_ads_show");
            StatisticManager.getInstance().logEvent("splash_screen_pv", statBundle);
        }
    }

    /**
     * Destroys the most recent interstitial, if any; the timer, handler and callback are left to
     * finishSplash.
     */
    public void releaseInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
