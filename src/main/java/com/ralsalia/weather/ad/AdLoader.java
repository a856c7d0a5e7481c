/*
 * Keeps one process-wide pool of native and interstitial ads, fills it through RequestManager and
 * hands ads out on demand. A load first passes checkUpperLimit, then becomes a Request whose
 * SyncTask starts the SDK load; the SDK listener wraps the result in an AdInfo, stores it in
 * adCache and reports to the statistics delegates. getAdInfo takes ads back out, dropping an
 * expired front entry first. A background CheckHandler wakes up periodically, evicts expired ads
 * under the same AdLoader monitor that the synchronized methods use, and reschedules itself.
 */
package com.ralsalia.weather.ad;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.format.DateUtils;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.zalvilor.android.adsdk.ads.HkAdListener;
import com.zalvilor.android.adsdk.ads.HkInterstitialAd;
import com.zalvilor.android.adsdk.ads.HkNativeAdFactory;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.HkNativeAdListener;
import com.ralsalia.spacebase.stats.StatisticManager;
import com.ralsalia.spacebase.utils.DebugUtils;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.ad.weatherAd.AdStatisticDelegate;
import com.ralsalia.weather.ad.weatherAd.CommonAdStatisticsDelegate;
import com.ralsalia.weather.ad.weatherAd.INativeAdStatisDelegate;
import com.ralsalia.weather.ad.weatherAd.INativeAdV4;
import com.ralsalia.weather.ad.weatherAd.NativeAdStatisticDelegateV4;
import com.ralsalia.weather.ad.weatherAd.WeatherAdUtils;
import com.ralsalia.weather.config.CloudsConfigManager;
import com.ralsalia.weather.config.advancedConfig.AdvancedConfigHelper;
import com.ralsalia.weather.constants.StatisticData;
import com.ralsalia.weather.util.LogUtils;
import com.briteria.framework.log.NLog;

import java.util.concurrent.ConcurrentHashMap;

public class AdLoader {
	private static final String TAG = "AdLoader";
	/**
	 * These three flags latch: startLoad only ever sets them to true, so a false argument never
	 * clears an earlier true.
	 */
	private boolean mInitSuccess;
	private boolean mNeedLoadCache;
	private boolean mNeedLoadSplash;
	/**
	 * Set through setSplashAdType: 0 makes startLoad request a native splash ad, 1 an interstitial
	 * one, and any other value requests nothing.
	 */
	private int splashAdType = 0;
	private long mStartRequestAdTime = 0;
	private long mRequestAdSuccessTime = 0;
	private INativeAdStatisDelegate mNativeAdStatisDelegate;
	/**
	 * Per ad id, the wall-clock time the last request was started; a successful load subtracts it
	 * to report how long the request took.
	 */
	private ConcurrentHashMap<String, Long> mAdTime = new ConcurrentHashMap<>();
	private final AdDataManager adCache = new AdDataManager();
	private CheckHandler checkHandler;
	private static final int TYPE_AD_ID_NATIVE = 0;
	private static final int TYPE_AD_ID_INTER = 1;
	/**
	 * Read from WeatherAdUtils on each interstitial splash attempt and compared with
	 * splashInsertAdFrequency, where a frequency of 0 means no limit.
	 */
	private int insertShowTimes;
	private int splashInsertAdFrequency;
	private final NativeAdStatisticDelegateV4 mNativeAdStatisticDelegateV4;
	private INativeAdV4 mNativeAdV4;

	/**
	 * The pool is initialised before the handler exists because the first expiry check reads it,
	 * and the thread must be started before getLooper so the handler can bind to a live looper;
	 * the first check runs 55 minutes after construction.
	 */
	private AdLoader() {
		adCache.initPool(AdKey.getAllKeys());
		HandlerThread thread = new CheckExpiredThread();
		thread.start();
		checkHandler = new CheckHandler(thread.getLooper(), this);
		checkHandler.sendEmptyMessageDelayed(CheckHandler.CHECK_AD_EXPIRED,
				55 * DateUtils.MINUTE_IN_MILLIS);
		splashInsertAdFrequency = AdvancedConfigHelper.getAdvancedAdFreq("weather_splash_ad_config");
        mNativeAdStatisDelegate = new CommonAdStatisticsDelegate(StatisticManager.getInstance());
		mNativeAdStatisticDelegateV4 =new NativeAdStatisticDelegateV4(StatisticManager.getInstance());
		mNativeAdV4 = new AdStatisticDelegate(StatisticManager.getInstance());
	}
    /**
     * Stores the ad straight into the pool under the given key, without the checkUpperLimit count
     * check that the load paths apply.
     */
    public void setWelcomeAd(String mIdByType2, AdInfo adInfo) {
        adCache.put(mIdByType2, adInfo);
    }
	/**
	 * A single background-priority thread, created once by the singleton constructor, on which all
	 * expiry checks run.
	 */
	private static class CheckExpiredThread extends HandlerThread {
		CheckExpiredThread() {
			super("CheckExpiredThread", Process.THREAD_PRIORITY_BACKGROUND);
		}
	}

	/**
	 * Holds a strong reference to the loader it cleans; it only reacts to CHECK_AD_EXPIRED.
	 */
	static class CheckHandler extends Handler {
		public static final int CHECK_AD_EXPIRED = 1;
		private final AdLoader adLoader;

		CheckHandler(Looper looper, AdLoader adLoader) {
			super(looper);
			this.adLoader = adLoader;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			long delayTime;
			switch (msg.what) {
			case CHECK_AD_EXPIRED:

				if (DebugUtils.isDebuggable()) {
					LogUtils.i(TAG, "執行過期檢查");
				}

				// The next check starts at 55 minutes and is shortened to the smallest remaining
				// validity of any unexpired ad seen, so it fires when the earliest ad runs out;
				// for example ads with 10 and 40 minutes left give a 10-minute delay.
				delayTime = 55 * DateUtils.MINUTE_IN_MILLIS;
				for (AdKey adKey : AdKey.getCheckExpiredList()) {
					// Locks the same monitor as the synchronized cache methods, so eviction cannot
					// interleave with checkUpperLimit or acquireAdInCache.
					synchronized (adLoader) {
					// Only the entry returned by getAd is examined, so each pass drops at most one
					// expired ad per key.
					AdInfo adInfo = adLoader.adCache.getAd(adKey.getADKey());

					if (adInfo != null) {

						if (adInfo.isExpired()) {
							adLoader.adCache.acquireAd(adKey.getADKey());
							if (DebugUtils.isDebuggable()) {
								LogUtils.i(TAG, "广告过期删除广告 adinfo =" + adInfo);
							}
							//过期立即拉取
							if (CloudsConfigManager.getInstance().getBooleanConfig("weather_public_trigger6_55min")) {
								// Called while still holding the loader's lock; Java monitors are
								// reentrant, so the synchronized checkUpperLimit inside loadAdInfo
								// does not block this thread.
								adLoader.loadAdInfo(adKey, false, 6);
							}
						} else {

							long validTime = adInfo.getValidTime();
							delayTime = validTime < delayTime ? validTime
									: delayTime;

						}
					}
					}
				}

				if (DebugUtils.isDebuggable()) {
					LogUtils.i(TAG, "發送過期檢查請求，在時間"
							+ delayTime / DateUtils.SECOND_IN_MILLIS + "秒後執行");
				}
				// Each run posts the next one, which keeps the periodic check alive for the life
				// of the process.
				sendEmptyMessageDelayed(CHECK_AD_EXPIRED, delayTime);

				break;
			default:
				break;
			}
		}
	}

	private static AdLoader sLoader;

	/**
	 * Lazily builds the single instance on first use; that first call also starts the expiry
	 * thread.
	 */
	public static AdLoader getInstance() {
		if (null == sLoader) {
			synchronized (AdLoader.class) {
				if (null == sLoader) {
					sLoader = new AdLoader();
				}
			}
		}

		return sLoader;
	}

	/**
	 * The order matters: every key is first limited to one cached ad, then the public result key
	 * is given the cloud-configured count, overriding that default.
	 */
	public void initConfig(){
		int cloudAdCacheNum = CloudsConfigManager.getInstance().getIntegerConfig("weather_public_cache_number");
		AdKey.setAdCacheNum(1);
		AdKey.setAdCacehNum(cloudAdCacheNum, AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1);
		AdKey.setAllAdPreCacheNum(0);

	}

	/**
	 * Returns true when the key has fewer ads than adKey.adCount; when it is full, an expired
	 * front ad is removed (its interstitial destroyed) to free a slot. For example, with adCount 1
	 * and one unexpired ad cached, it returns false and no load starts.
	 */
	private synchronized boolean checkUpperLimit(AdKey adKey) {
		boolean isNeedLoad = false;

		if (adCache.queryKeyListSize(adKey.getADKey()) < adKey.adCount) {
			isNeedLoad = true;
		} else {
			if (adCache.getAd(adKey.getADKey()).isExpired()) {
				AdInfo adInfo = adCache.acquireAd(adKey.getADKey());
				if (adInfo.hkIntersititialAd != null) {

					adInfo.hkIntersititialAd.destroy();
				}
                isNeedLoad = true;
			}
		}

		return isNeedLoad;
	}

	/**
	 * Synchronized like the other cache accessors so the count is read under the loader's monitor.
	 */
	public synchronized int queryKeyListSize(AdKey key) {
		return adCache.queryKeyListSize(key.getADKey());
	}

	public synchronized int queryKeyListSize(String ad_key) {
		return adCache.queryKeyListSize(ad_key);
	}

	/**
	 * An expired front entry is discarded before the real take, so that stale ad is never
	 * returned, though the following entry is not checked again. For the public key it may also
	 * start a trigger-4 preload, which runs after the removal and so sees one fewer cached ad.
	 */
	private synchronized AdInfo acquireAdInCache(AdKey adKey) {
		AdInfo adInfo = adCache.getAd(adKey.getADKey());
		if (adInfo != null) {
			if (adInfo.isExpired()) {
				adInfo = adCache.acquireAd(adKey.getADKey());
				if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.getADKey().equals(adKey.getADKey())){
					if (CloudsConfigManager.getInstance().getAdRemoteConfig("tct.weather_public_cache")){
						if (DebugUtils.isDebuggable()) {
							NLog.d(TAG, "取完广告，立即预加载一条， 广告id = %s", adKey);
						}

						if (CloudsConfigManager.getInstance().getIntegerConfig("weather_public_trigger4") == 1)
							loadNext(adKey, 4);
					}
				}
				if (adInfo.hkIntersititialAd != null) {

					adInfo.hkIntersititialAd.destroy();
				}

			}
		}
		// Takes the ad that is handed out: the original front entry if it was still valid,
		// otherwise the one after the discarded one.
		adInfo = adCache.acquireAd(adKey.getADKey());
		return adInfo;
	}

	/**
	 * A null key yields null; for the public result key every call logs a cache-get event plus
	 * either a typed hit event or a failure event.
	 */
	public AdInfo getAdInfo(AdKey adKey) {
		if (adKey == null) {
			return null;
		}

		AdInfo adInfo = null;

		adInfo = acquireAdInCache(adKey);
		if (adInfo != null) {
			LogUtils.i("adsdk_google", "get ad info  ad title =%s ad icon = %s", adInfo.mNativeAd.getTitle(),adInfo.mNativeAd.getIconDrawable());
		}
		if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.getADKey().equals(adKey.getADKey())){
			StatisticManager.getInstance().onEvent("ad_pcache_get_ads");
			if (adInfo!=null) {
				String adEventContainType = mNativeAdStatisticDelegateV4.getAdEventContainType(adInfo);
				mNativeAdStatisticDelegateV4.getAdFromCache(adEventContainType);
			}else {
				StatisticManager.getInstance().onEvent("ad_pcache_get_ads_fail");
			}
		}
		return adInfo;
	}
	public AdInfo getPublicCachedAdInfo(){
		AdKey key = AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1;
		return getAdInfo(key);
	}
	/**
	 * Preloads are never immediate, so their priority depends only on whether the key already has
	 * cached ads.
	 */
	private void loadNext(AdKey key, int trigger) {

		loadAdInfo(key,false,trigger);
	}
	/**
	 * Requests one native ad for the key. The public result key is refused outright when the cloud
	 * cache count is 0 or the public-cache flag is off, and every key is refused when
	 * checkUpperLimit finds no free slot.
	 */
	public void loadAdInfo(final AdKey adKey, final boolean isImed, final int trigger) {
		LogUtils.i(TAG,"loadAdInfo-AdKey:"+adKey.id);
        LogUtils.i(TAG,"loadAdInfo-AdKey:"+adKey.id +"   trigger:"+trigger);
		int cloudAdCacheNum = CloudsConfigManager.getInstance().getIntegerConfig("weather_public_cache_number");
		boolean isOpenPublicCache = CloudsConfigManager.getInstance().getAdRemoteConfig("weather_public_cache_new");
		if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.getADKey().equals(adKey.getADKey()) && (cloudAdCacheNum == 0 || !isOpenPublicCache)){
            LogUtils.i(TAG,"关闭公共缓存拉取-cloudAdCacheNum:"+cloudAdCacheNum + "  isOpenPublicCache:"+isOpenPublicCache);
			return;
		}

        LogUtils.i(TAG,"开启公共缓存拉取-cloudAdCacheNum:"+cloudAdCacheNum + "  isOpenPublicCache:"+isOpenPublicCache );

		if (!checkUpperLimit(adKey))
			return;
		final Request request = new Request(adKey.getADKey());


			// Priority rule: IMMEDIATE when the caller asks for it, otherwise LOW if the key
			// already has a cached ad and HIGH if it has none; one cached ad gives LOW.
			if (isImed) {
				request.setPriority(Request.Priority.IMMEDIATE);
			} else {
				request.setPriority(
						queryKeyListSize(adKey) > 0 ? Request.Priority.LOW
								: Request.Priority.HIGH);
			}
			// Created at call time and captured by the task and listener, so the callbacks refer
			// to the same SDK object that performs the load.
			final HKNativeAd hkNativeAd = HkNativeAdFactory
					.getRealTimeInstance(WeatherApplication.getContext(), adKey.getADKey());
			request.setTask(new SyncTask() {

				@Override
				public void doAction() {
					// A request cancelled before it runs reports failure code -1 and starts no SDK
					// load.
					if (request.isCanceled()) {
						onFailed(-1);
					} else {

						// The listener is attached before loadAd so no callback is delivered to an
						// object without it.
						hkNativeAd.setNativeAdListener(new HkNativeAdListener() {
							@Override
							public void onNativeAdLoaded(final Object object) {
                                mNativeAdStatisticDelegateV4.adOlineRequestSuc(adKey.statisticName);
								if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.getADKey().equals(adKey.getADKey())){
									mNativeAdStatisticDelegateV4.adOlineRequestSuc(
											StatisticData.getPcacheEvent(trigger));
								}

                                // A null result counts as a failure with code -1 and is not
                                // cached.
                                if (object != null) {
									AdInfo adInfo = new AdInfo(adKey, AdWrapper.getAd(object));
									adInfo.hkNativeAd = hkNativeAd;
									adInfo.setTrigger(trigger);
									// loadType records 1 for immediate requests and 0 for queued
									// ones.
									if (isImed) {
										adInfo.loadType = 1;
									} else {
										adInfo.loadType = 0;
									}
									// A Google unified native ad without an icon is rejected: it
									// is reported as failure -2 and never reaches the cache.
									if (object instanceof UnifiedNativeAd) {
										UnifiedNativeAd unifiedNativeAd = ((UnifiedNativeAd) object);
										LogUtils.i("adsdk_google", "request success adTitle = %s", unifiedNativeAd.getHeadline());
										LogUtils.i("adsdk_google", "request success icon = %s", unifiedNativeAd.getIcon());
										if (unifiedNativeAd.getIcon() == null) {
											AdverEventHelper.getInstance().onAdLoadedFailed(adKey, "-1");
                                            onFailed(-1);
											mNativeAdStatisDelegate.onRequestFail(adKey.id, "-2");
                                            if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.getADKey().equals(adKey.getADKey())) {
                                                mNativeAdStatisDelegate.onPublicRequestFail("-2");

											}
											mNativeAdStatisticDelegateV4.adOlineRequestFail(adKey.statisticName,"-2");
                                            return;
										}
									}


									String adEventContainType = mNativeAdStatisticDelegateV4.getAdEventContainType(adInfo);
									mNativeAdStatisticDelegateV4.adSaveAdToCache(adEventContainType);

									// The save-success event is sent only when the pool accepts
									// the ad; onSuccess below runs either way.
									if(adCache.put(adKey.getADKey(), adInfo)){
										mNativeAdStatisticDelegateV4.adSaveAdToCacheSuc(adEventContainType);
									}
									onSuccess();
									AdverEventHelper.getInstance().onAdLoaded(adKey);


									mNativeAdV4.adRequestSuccess(adKey.id,adInfo.mNativeAd, StatisticData.getTriggerReason(trigger));
                                    mNativeAdStatisDelegate.onRequestSuccess(adKey.id);
									// Elapsed time is reported only when a positive start exists
									// and the clock moved forward; a start of 1000 ms and an end
									// of 1750 ms report 750 ms.
									if (mAdTime.containsKey(adKey.id)) {
										long startTime = mAdTime.get(adKey.id);
										if (startTime > 0) {
											long endTime = System.currentTimeMillis();
											if (endTime > startTime) {
												long periodTime = endTime - startTime;
												mNativeAdV4.adRequestTime(adKey.id, periodTime);

											}
										}
									}
								} else {
									AdverEventHelper.getInstance().onAdLoadedFailed(adKey, "-1");
									onFailed(-1);
									mNativeAdStatisDelegate.onRequestFail(adKey.id, "-1");
									if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.getADKey().equals(adKey.getADKey()))
										mNativeAdStatisDelegate.onPublicRequestFail("-1");
									mNativeAdStatisticDelegateV4.adOlineRequestFail(adKey.statisticName,"-1");
								}
							}

							@Override
							public void onNativeAdFailed(int i) {

								LogUtils.e("adsdk", "在线拉取失败 错误吗 %d", i);
								AdverEventHelper.getInstance().onAdLoadedFailed(adKey, "" + i);
								mNativeAdStatisDelegate.onRequestFail(adKey.id, "" + i);
								if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.getADKey().equals(adKey.getADKey())){
									mNativeAdStatisDelegate.onPublicRequestFail(String.valueOf(i));
									mNativeAdStatisticDelegateV4.adOlineRequestFail(StatisticData.getPcacheEvent(trigger));
									mNativeAdStatisticDelegateV4.adOlineRequestFail(StatisticData.getPcacheEvent(trigger),i);
								}
								mNativeAdStatisticDelegateV4.adOlineRequestFail(adKey.statisticName);
								mNativeAdStatisticDelegateV4.adOlineRequestFail(adKey.statisticName,i);
								mNativeAdV4.adRequestFail(adKey.id,i, StatisticData.getTriggerReason(trigger));
								onFailed(i);
							}

							@Override
							public void onAdClick() {
								AdverEventHelper.getInstance().onAdverClick(adKey);
								mNativeAdStatisDelegate.onAdClick(adKey.id);
								if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.getADKey().equals(adKey.getADKey()))
									mNativeAdStatisDelegate.onPublicClick();

								// This AdInfo is built from the currently loaded ad only to work
								// out the statistics type for the click; it is not cached.
								AdInfo adInfo = new AdInfo(adKey, AdWrapper.getAd(hkNativeAd.getAd()));
								String adEventContainType = mNativeAdStatisticDelegateV4.getAdEventContainType(adInfo);
								mNativeAdStatisticDelegateV4.adClick(adEventContainType);
								mNativeAdV4.adClick(adKey.id,adInfo.mNativeAd);
							}
						});
						// For the public key, the trigger that caused this request is recorded
						// before the load is started.
						if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.getADKey().equals(adKey.getADKey())) {
							mNativeAdStatisDelegate.uploadTriggerRequestData(trigger,adKey.id);
							mNativeAdStatisticDelegateV4.adOlineRequest(StatisticData.getPcacheEvent(trigger));
						}
						hkNativeAd.loadAd(new HawkAdRequest().setImgUrlMode(false));
						// The start time is stored after loadAd returns and is what the success
						// callback measures from.
						mAdTime.put(adKey.id, System.currentTimeMillis());
                        mNativeAdStatisDelegate.onAdRequest(adKey.id);
						mNativeAdStatisticDelegateV4.adOlineRequest(adKey.statisticName);
						mNativeAdV4.adRequest(adKey.id, StatisticData.getTriggerReason(trigger));
					}
				}
			});

			RequestManager.getInstance().execute(request);


	}

	/**
	 * Requests one interstitial for the key. Unlike loadAdInfo there is no public-cache config
	 * gate, and the trigger reason is always 0.
	 */
	public void loadIntersititialAdInfo(final AdKey adKey, final boolean isImed)
		 {



		if (!checkUpperLimit(adKey)) {
			return;
		}

		final Request request = new Request(adKey.getADKey());


			// Same priority rule as the native path: IMMEDIATE on request, otherwise LOW when ads
			// are cached and HIGH when none are.
			if (isImed) {
				request.setPriority(Request.Priority.IMMEDIATE);
			} else {
				request.setPriority(
						queryKeyListSize(adKey) > 0 ? Request.Priority.LOW
								: Request.Priority.HIGH);
			}


			// Built on the caller's thread when the method is called; the ad unit and load are set
			// later on the main thread.
			final HkInterstitialAd mIntersititial_ad = new HkInterstitialAd(WeatherApplication.getContext());


			request.setTask(new SyncTask() {

				@Override
				public void doAction() {
					if (request.isCanceled()) {
						onFailed(-1);
					} else {
						mIntersititial_ad.setAdListner(new HkAdListener() {
							@Override
							public void onAdLoaded() {
								super.onAdLoaded();
								LogUtils.e("splash", "onadloaded");
								// The interstitial object itself is kept in the AdInfo so cache
								// eviction paths can destroy it.
								AdInfo adInfo = new AdInfo(adKey, AdWrapper.getAd(mIntersititial_ad));
								adInfo.hkIntersititialAd = mIntersititial_ad;

								mNativeAdStatisticDelegateV4.adSaveAdToCache(adKey.statisticName);
								mNativeAdStatisticDelegateV4.adOlineRequestSuc(adKey.statisticName);
								if(adCache.put(adKey.getADKey(), adInfo)){
									mNativeAdStatisticDelegateV4.adSaveAdToCacheSuc(adKey.statisticName);
								}
								onSuccess();
								AdverEventHelper.getInstance().onAdLoaded(adKey);
								mNativeAdStatisDelegate.onRequestSuccess(adKey.id);
								mNativeAdV4.adRequestSuccess(adKey.id, null, StatisticData.getTriggerReason(0));

								if (mAdTime.containsKey(adKey.id)) {
									long startTime = mAdTime.get(adKey.id);
									if (startTime > 0) {
										long endTime = System.currentTimeMillis();
										if (endTime > startTime) {
											long periodTime = endTime - startTime;
											mNativeAdV4.adRequestTime(adKey.id, periodTime);

										}
									}
								}
							}

							@Override
							public void onAdFailedLoad(int i) {
								// A failed interstitial is destroyed and never enters the pool.
								super.onAdFailedLoad(i);
								LogUtils.e("splash", "onAdFailedLoad " + i);
								onFailed(i);

								mIntersititial_ad.destroy();
								AdverEventHelper.getInstance().onAdLoadedFailed(adKey, "" + i);
								mNativeAdStatisDelegate.onRequestFail(adKey.id, "" + i);

								mNativeAdStatisticDelegateV4.adOlineRequestFail(adKey.statisticName);
								mNativeAdStatisticDelegateV4.adOlineRequestFail(adKey.statisticName,i);
								mNativeAdV4.adRequestFail(adKey.statisticName,i);
							}

							@Override
							public void onAdShowed() {
								super.onAdShowed();
								AdverEventHelper.getInstance().onAdShowed(adKey);
								mNativeAdV4.adShow(adKey.id, null, "realtime");
							}

							@Override
							public void onAdClicked() {
								super.onAdClicked();
								AdverEventHelper.getInstance().onAdverClick(adKey);
								mNativeAdStatisDelegate.onAdClick(adKey.id);
								if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.getADKey().equals(adKey.getADKey()))
									mNativeAdStatisDelegate.onPublicClick();

								mNativeAdStatisticDelegateV4.adClick(adKey.statisticName);
								mNativeAdV4.adClick(adKey.id, null);
							}

							@Override
							public void onAdClosed() {
								super.onAdClosed();
								AdverEventHelper.getInstance().onAdClosed(adKey);
								StatisticManager.getInstance().onEvent("ads_splash_inters_ads_close");
								LogUtils.i("adsdk_statistic_v4","ads_splash_inters_ads_close");
							}
						});
						// Setting the ad unit and starting the load are posted to the main looper
						// instead of running on the RequestManager thread; the request time is
						// recorded there too.
						Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
							@Override
							public void run() {
								mIntersititial_ad.setAdUnitId(adKey.getADKey());
								mIntersititial_ad.loadAd(null);
								mNativeAdStatisticDelegateV4.adOlineRequest(adKey.statisticName);
								mNativeAdV4.adRequest(adKey.id, StatisticData.getTriggerReason(0));
								mAdTime.put(adKey.id, System.currentTimeMillis());
							}
						});

					}
				}
			});

			RequestManager.getInstance().execute(request);


	}

    /**
     * Arguments accumulate across calls because the flags only latch to true. For example,
     * startLoad(true, false, false) followed by startLoad(false, false, true) starts the splash
     * load on the second call, and every later call with both latched flags true asks again,
     * bounded by checkUpperLimit.
     */
    public void startLoad(boolean isInitSuccess, boolean isLoadCache, boolean isLoadSplash) {
        LogUtils.i("adsdk", "isInitSuccess =%b  isLoadCache=%b     isLoadSplash=%b  ", isInitSuccess, isLoadCache, isLoadSplash);

        if (isInitSuccess) {
            mInitSuccess = isInitSuccess;
        }
        if (isLoadCache) {

            mNeedLoadCache = isLoadCache;
        }

        if (isLoadSplash) {
            mNeedLoadSplash = isLoadSplash;

        }
        if (mInitSuccess && mNeedLoadCache) {
        }
        if (mInitSuccess && mNeedLoadSplash) {
            if (splashAdType == 0) {
                loadAdInfo(AdKey.WELCOME_AD_KEY_POSITION1, true, 0);
                mNativeAdStatisticDelegateV4.adRequestSucPv(AdKey.WELCOME_AD_KEY_POSITION1.statisticName);
                LogUtils.i("adsdk", "开屏开始拉取元生拉\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");

            } else if (splashAdType == 1) {
                insertShowTimes = WeatherAdUtils.getWeatherAdInsertFreq(WeatherApplication.getContext());

                LogUtils.e("adsdk", "插屏频率  = %d  现在已经拉了 = %d", splashInsertAdFrequency, insertShowTimes);
                // An interstitial splash is loaded while the count is at or below the configured
                // frequency, or always when the frequency is 0; with frequency 3, a count of 3
                // loads and a count of 4 does not.
                if (insertShowTimes <= splashInsertAdFrequency || splashInsertAdFrequency == 0) {

                    loadIntersititialAdInfo(AdKey.INSERT_AD_SPLASH, true);
					mNativeAdStatisticDelegateV4.adRequestSucPv(AdKey.INSERT_AD_SPLASH.statisticName);
                }
            }

        }

    }

	/**
	 * startLoad reads this value on each call, so it must be set before the call that should use
	 * it.
	 */
	public void setSplashAdType(int adType) {
		splashAdType = adType;
	}

}
