/*
 * Runs one native ad load at a time for a single ad position. loadNative opens a session and hands
 * control to NativeAdTactics, whose load callback builds a fresh MediatorNativeAd for each
 * platform tried; each attempt answers through its own forwarding listener, which reports events
 * and either ends the load or lets the tactics move on. mLoadingPlatform, isLoading and
 * isCallbackApp are shared by these paths and keep the app listener to one result per load. getAd,
 * view registration and destory act on the last MediatorNativeAd built.
 */
package com.zalvilor.android.adsdk.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.zalvilor.android.adsdk.ads.core.ErrorCodeUtils;
import com.zalvilor.android.adsdk.ads.event.EventTrace;
import com.zalvilor.android.adsdk.ads.internal.report.RepoAppGet;
import com.zalvilor.android.adsdk.ads.internal.report.RepoClick;
import com.zalvilor.android.adsdk.ads.internal.report.RepoFailed;
import com.zalvilor.android.adsdk.ads.internal.report.RepoRequest;
import com.zalvilor.android.adsdk.ads.internal.report.RepoShow;
import com.zalvilor.android.adsdk.ads.internal.report.RepoSuccess;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.HkNativeAdListener;
import com.zalvilor.android.adsdk.ads.mediator.MediatorNativeAd;
import com.zalvilor.android.adsdk.ads.mediator.NativeAdTactics;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.ErrorCode;
import com.zalvilor.android.adsdk.ads.mediator.util.PlatFormAlgEntity;
import com.zalvilor.android.adsdk.ads.util.L;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Loads a native ad for one ad position by trying its platforms one after another (NativeAdTactics)
 * until one delivers, and tells the app listener the result once per load.
 */
public class NativeAdManagerInternal {
    /**
     * Adapter parameter key for the request's image url mode, shared with NativeAdPairingManager.
     */
    public static String IMG_URL_MODE = NativeAdPairingManager.IMG_URL_MODE;
    private static final int AD_TYPE_NATIVE = 4;

    private final Context mContext;
    private final String placementId;
    private HkNativeAdListener mHkNativeAdListener;
    /**
     * Created on the first load, on the loading thread, whose looper runs its timeouts.
     */
    private NativeAdTactics mNativeAdTactics;
    /**
     * Posts timeout checks to the loading thread; new Handler() throws when that thread has no
     * looper.
     */
    private Handler mHandler;
    private HawkAdRequest mHawkAdRequest;
    private MediatorNativeAd mMediatorNativeAd;
    /**
     * Last platform that delivered; getAd and view registration report against it, and it stays
     * set until another load succeeds.
     */
    private PlatFormAlgEntity currentPlatform;
    /** the platform whose answer is awaited, null when none */
    private PlatFormAlgEntity mLoadingPlatform;
    private String sessionId;
    private long startTime;
    /**
     * isLoading rejects new loads until a success or a failure sent to the app; isCallbackApp
     * marks that this load's result was sent.
     */
    private volatile boolean isLoading = false;
    private volatile boolean isCallbackApp = false;

    public NativeAdManagerInternal(Context context, String pid) {
        mContext = context;
        placementId = pid;
    }

    public void setNativeAdListener(HkNativeAdListener listener) {
        mHkNativeAdListener = listener;
    }

    /**
     * Must run on a thread with a looper. A load while another is running is ignored.
     */
    public void loadNative(HawkAdRequest adRequest, boolean setAnotherPlatformRevenueRatio) {
        if (isLoading) {
            L.i_r("The ad is loading,please retry latter");
            return;
        }
        if (mNativeAdTactics == null) {
            mNativeAdTactics = new NativeAdTacticsImpl();
            mHandler = new Handler();
        }
        // A null request becomes defaults, so load() can read it without null checks.
        mHawkAdRequest = adRequest != null ? adRequest : new HawkAdRequest();
        isLoading = true;
        isCallbackApp = false;
        sessionId = UUID.randomUUID().toString();
        startTime = System.currentTimeMillis();
        mNativeAdTactics.excute(mContext, placementId, null);
        // After excute returns, no awaited platform and no result sent means nothing is pending,
        // so the app hears ADAPTER_UNUSABLE; if a platform is still awaited or has already
        // answered, this does nothing.
        failIfIdle(ErrorCode.ADAPTER_UNUSABLE);
    }

    public Object getAd() {
        // The app-get event carries 1 when an ad object exists and 0 otherwise, and is sent only
        // once some platform has delivered.
        Object ad = mMediatorNativeAd != null ? mMediatorNativeAd.getAd() : null;
        if (currentPlatform != null) {
            EventTrace.getInstance(mContext, false).repoEvent(new RepoAppGet(currentPlatform.getId(), placementId,
                    currentPlatform.getUnid(), sessionId, AD_TYPE_NATIVE, ad != null ? 1 : 0, currentPlatform.isReport()));
        }
        return ad;
    }

    public void unregisterView() {
        if (mMediatorNativeAd != null) {
            mMediatorNativeAd.unregisterView();
        }
    }

    public void registerNativeAdviewInstance(View nativeAdView) {
        // Nothing is registered before a delivery; each registration reports one show event.
        if (mMediatorNativeAd != null && currentPlatform != null) {
            mMediatorNativeAd.registerNativeAdview(nativeAdView);
            repoShow();
        }
    }

    public void registerNativeAdviewInstance(View nativeAdView, View... clickViews) {
        if (mMediatorNativeAd != null && currentPlatform != null) {
            mMediatorNativeAd.registerNativeAdview(nativeAdView, clickViews);
            repoShow();
        }
    }

    private void repoShow() {
        EventTrace.getInstance(mContext, false).repoEvent(new RepoShow(currentPlatform.getId(), placementId,
                currentPlatform.getUnid(), sessionId, AD_TYPE_NATIVE));
    }

    public void destory() {
        if (mNativeAdTactics != null) {
            mNativeAdTactics.onDestory();
        }
        if (mMediatorNativeAd != null) {
            mMediatorNativeAd.destory();
        }
    }

    /**
     * Tells the app of a failure when no platform is loading any more and it has not been told yet.
     */
    private void failIfIdle(int errorCode) {
        // A platform still awaited may yet succeed, and a sent result must not be followed by a
        // failure, so both are checked; clearing isLoading lets the app load again.
        if (mLoadingPlatform == null && !isCallbackApp) {
            isLoading = false;
            isCallbackApp = true;
            L.i_r("所有平台都已失败，已通知应用方");
            if (mHkNativeAdListener != null) {
                mHkNativeAdListener.onNativeAdFailed(errorCode);
            }
        }
    }

    private class NativeAdTacticsImpl extends NativeAdTactics {

        @Override
        public void load(PlatFormAlgEntity entity) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("placementid", entity.getUnid());
            params.put("appid", entity.getAppKey());
            params.put("deviceIds", mHawkAdRequest.getTestDevices());
            params.put(IMG_URL_MODE, mHawkAdRequest.isImgUrlMode());
            params.put(HawkNativeAd.HAWK_UNID, entity.getHawkUnid());
            params.put(MediatorNativeAd.HAWK_Ad_RERUES_COUNT, mHawkAdRequest.getHawkAdRequestCount());
            // Set before loadAd, so an answer that arrives during loadAd finds it set and clears
            // it.
            mLoadingPlatform = entity;
            // The previous attempt's ad is destroyed before being replaced; this also drops an
            // earlier delivered ad once a new load starts.
            if (mMediatorNativeAd != null) {
                mMediatorNativeAd.destory();
            }
            mMediatorNativeAd = new MediatorNativeAd();
            HkNativeAdListenerForword listener = new HkNativeAdListenerForword(entity);
            EventTrace.getInstance(mContext, false).repoEvent(new RepoRequest(entity.getId(), placementId,
                    entity.getUnid(), sessionId, AD_TYPE_NATIVE, entity.isReport()));
            // A request that was not sent counts as a platform failure, so the tactics move on as
            // usual.
            if (!mMediatorNativeAd.loadAd(mContext, params, entity.getPlatformClazz(), listener)) {
                listener.onNativeAdFailed(ErrorCode.ADAPTER_UNUSABLE);
            }
        }

        /**
         * The timed out platform's late answer is dropped. If the tactics find no next platform,
         * the check posted here tells the app.
         */
        @Override
        public void onTimeout(PlatFormAlgEntity entity) {
            EventTrace.getInstance(mContext, false).repoEvent(new RepoFailed(entity.getId(), ErrorCode.TIMEOUT,
                    placementId, entity.getUnid(), sessionId, AD_TYPE_NATIVE, entity.isReport()));
            // Detaching the listener is how the late answer is dropped; clearing mLoadingPlatform
            // lets failIfIdle act.
            mMediatorNativeAd.registerNativeListener(null);
            mLoadingPlatform = null;
            // Posting defers the check until this call returns; if a next platform has started by
            // then, mLoadingPlatform is set again and the check does nothing. The app hears
            // NETWORK_ERROR while the report says TIMEOUT.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    failIfIdle(ErrorCode.NETWORK_ERROR);
                }
            });
        }

        @Override
        public void onError(@ErrorCode int errorCode) {
            // Clearing the awaited platform first lets failIfIdle pass the tactics' code on,
            // unless a result was already sent.
            mLoadingPlatform = null;
            failIfIdle(errorCode);
        }
    }

    /**
     * Receives one platform's answer; only the first answer of that request counts.
     */
    private class HkNativeAdListenerForword implements HkNativeAdListener {
        private final PlatFormAlgEntity mPlatForm;
        /**
         * Kept per attempt, so a second callback from the same adapter, such as a failure after a
         * success, is ignored.
         */
        private boolean answered;

        HkNativeAdListenerForword(PlatFormAlgEntity platForm) {
            mPlatForm = platForm;
        }

        @Override
        public void onNativeAdLoaded(Object ad) {
            if (answered) {
                return;
            }
            answered = true;
            mNativeAdTactics.onAdLoaded();
            mLoadingPlatform = null;
            currentPlatform = mPlatForm;
            isLoading = false;
            L.i_r("原生广告获取成功,平台:%1$2s", mPlatForm.getName());
            // Duration runs from loadNative: a start at 1000 ms and a success at 3400 ms reports
            // 2400, even if other platforms failed in between.
            EventTrace.getInstance(mContext, false).repoEvent(new RepoSuccess(mPlatForm.getId(), placementId,
                    mPlatForm.getUnid(), sessionId, System.currentTimeMillis() - startTime, AD_TYPE_NATIVE, mPlatForm.isReport()));
            // A success after the app already heard this load's result is reported as an event but
            // not forwarded.
            if (!isCallbackApp) {
                isCallbackApp = true;
                if (mHkNativeAdListener != null) {
                    mHkNativeAdListener.onNativeAdLoaded(ad);
                }
            }
        }

        @Override
        public void onNativeAdFailed(int errorCode) {
            if (answered) {
                return;
            }
            answered = true;
            L.i_r("原生广告获取失败，平台：%1$2s  失败码：%2$2d", mPlatForm.getName(), errorCode);
            EventTrace.getInstance(mContext, false).repoEvent(new RepoFailed(mPlatForm.getId(), errorCode,
                    placementId, mPlatForm.getUnid(), sessionId, AD_TYPE_NATIVE, mPlatForm.isReport()));
            mLoadingPlatform = null;
            // Only when onLoadFail returns true does failIfIdle run, with the code converted by
            // ErrorCodeUtils for this platform.
            if (mNativeAdTactics.onLoadFail(mPlatForm)) {
                failIfIdle(ErrorCodeUtils.convertErrorCode(errorCode, mPlatForm.getId()));
            }
        }

        @Override
        public void onAdClick() {
            // Clicks skip the answered guard; every one is reported and forwarded.
            EventTrace.getInstance(mContext, false).repoEvent(new RepoClick(mPlatForm.getId(), placementId,
                    mPlatForm.getUnid(), sessionId, AD_TYPE_NATIVE));
            if (mHkNativeAdListener != null) {
                mHkNativeAdListener.onAdClick();
            }
        }
    }
}
