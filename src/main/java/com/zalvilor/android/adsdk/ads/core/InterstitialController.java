/*
 * loadAd hands the unit id to the tactics, which call load for each platform they try; load
 * replaces the previous mediator ad and attaches an AdapterListener bound to that platform.
 * mLoadingPlatform marks a platform in flight and blocks a second loadAd. isCallbackApp lets the
 * app hear at most one outcome per load, either loaded or failed. After excute returns, failIfIdle
 * reports ADAPTER_UNUSABLE only if no platform is awaited and nothing was reported yet. Show,
 * close and getLoaded act on whichever mediator ad the last load created.
 */
package com.zalvilor.android.adsdk.ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalvilor.android.adsdk.ads.HkAdListener;
import com.zalvilor.android.adsdk.ads.HkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.MediatorInterstitialAd;
import com.zalvilor.android.adsdk.ads.mediator.TacticsInterstitial;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.BaseAdAdapter;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.ErrorCode;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkAdapterListener;
import com.zalvilor.android.adsdk.ads.mediator.util.PlatFormAlgEntity;
import com.zalvilor.android.adsdk.ads.util.L;

/**
 * Loads an interstitial ad for one ad position by trying its platforms one after another
 * (TacticsInterstitial), shows it and passes its events to the app listener. Runs on the UI thread.
 */
public class InterstitialController {
    private final Context mContext;
    /**
     * Bound to the main looper, so the timeout's posted failure check runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private HkAdListener mHkAdListener;
    private String mAdUnitId;
    private HkAdRequest mAdRequest;
    /** Created on the first load, since its timeout handler needs the UI thread's looper. */
    private TacticsInterstitial mTactics;
    private MediatorInterstitialAd mMediatorInterstitialAd;
    /** the platform whose answer is awaited, null when none */
    private PlatFormAlgEntity mLoadingPlatform;
    private boolean isCallbackApp;

    public InterstitialController(Context context) {
        mContext = context;
    }

    public void setAdListner(HkAdListener listener) {
        mHkAdListener = listener;
    }

    public HkAdListener getmHkAdListener() {
        return mHkAdListener;
    }

    public void setUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void loadAd(HkAdRequest adRequest) {
        // A call made while a platform is still awaited is only logged; the listener hears
        // nothing.
        if (mLoadingPlatform != null) {
            L.i_r("The ad is loading,please retry latter");
            return;
        }
        if (mTactics == null) {
            mTactics = new InterstitialTactics();
        }
        // A null request is replaced by an empty one, because load writes each platform's adapter
        // class into it.
        mAdRequest = adRequest != null ? adRequest : new HkAdRequest();
        // Reset so this load can report its own outcome, even after an earlier load reported.
        isCallbackApp = false;
        mTactics.excute(mContext, mAdUnitId, null);
        // If excute started a platform, mLoadingPlatform stays set and this does nothing; if
        // excute already reported a failure through onError, isCallbackApp blocks a second report.
        failIfIdle(ErrorCode.ADAPTER_UNUSABLE);
    }

    public boolean getLoaded() {
        // False until a load has created a mediator ad.
        return mMediatorInterstitialAd != null && mMediatorInterstitialAd.isLoaded();
    }

    public boolean showDialog() {
        return mMediatorInterstitialAd != null && mMediatorInterstitialAd.show();
    }

    /**
     * Releases the ad; it can not be shown afterwards.
     */
    public void closeDialog() {
        if (mTactics != null) {
            mTactics.onDestory();
        }
        if (mMediatorInterstitialAd != null) {
            mMediatorInterstitialAd.onDestroy();
        }
    }

    /**
     * Tells the app of a failure when no platform is loading any more and it has not been told yet.
     */
    private void failIfIdle(int errorCode) {
        if (mLoadingPlatform == null && !isCallbackApp) {
            isCallbackApp = true;
            L.i_r("插屏广告所有平台都已失败");
            if (mHkAdListener != null) {
                mHkAdListener.onAdFailedLoad(errorCode);
            }
        }
    }

    private class InterstitialTactics extends TacticsInterstitial {

        @Override
        public void load(PlatFormAlgEntity entity) {
            // Set before loadAd, so an adapter that answers synchronously clears it afterwards
            // instead of being overwritten.
            mLoadingPlatform = entity;
            mAdRequest.setAdapterClazz(entity.getPlatformClazz());
            // Only one mediator ad is kept, so the previous platform's ad is destroyed first.
            if (mMediatorInterstitialAd != null) {
                mMediatorInterstitialAd.onDestroy();
            }
            mMediatorInterstitialAd = new MediatorInterstitialAd(mContext);
            mMediatorInterstitialAd.setAdUnitId(mAdUnitId);
            mMediatorInterstitialAd.loadAd(mAdRequest, entity, new AdapterListener(entity));
        }

        /**
         * The timed out platform's late answer is dropped. If no next platform is started, the
         * check posted here tells the app.
         */
        @Override
        public void onTimeout(PlatFormAlgEntity entity) {
            // The late answer is dropped by clearing the adapter's listener, so its
            // AdapterListener is never called again.
            if (mMediatorInterstitialAd.getHawkInterstitialAdapter() != null) {
                mMediatorInterstitialAd.getHawkInterstitialAdapter().setHawkAdapterListener(null);
            }
            mLoadingPlatform = null;
            // Posted instead of called directly, so that if the tactics start the next platform
            // after this returns, mLoadingPlatform is set again before the check runs.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    failIfIdle(ErrorCode.NETWORK_ERROR);
                }
            });
        }

        @Override
        public void onError(@ErrorCode int code) {
            // Unlike a timeout, this is reported at once.
            mLoadingPlatform = null;
            failIfIdle(code);
        }
    }

    private class AdapterListener implements HawkAdapterListener<BaseAdAdapter> {
        private final PlatFormAlgEntity mPlatForm;

        AdapterListener(PlatFormAlgEntity platForm) {
            mPlatForm = platForm;
        }

        @Override
        public void onAdLoaded(BaseAdAdapter adapter) {
            mTactics.onAdLoaded();
            mLoadingPlatform = null;
            // Guards against a second report within the same load.
            if (!isCallbackApp) {
                isCallbackApp = true;
                if (mHkAdListener != null) {
                    mHkAdListener.onAdLoaded();
                }
            }
        }

        @Override
        public void onAdFailedToLoad(BaseAdAdapter adapter, int errorCode) {
            L.i_r("插屏广告获取失败，平台：%1$2s  失败码：%2$2d", mPlatForm.getName(), errorCode);
            mLoadingPlatform = null;
            // The app is told only when onLoadFail returns true, and then only if no platform is
            // awaited.
            if (mTactics.onLoadFail(mPlatForm)) {
                failIfIdle(errorCode);
            }
        }

        @Override
        public void onAdOpened(BaseAdAdapter adapter) {
            // Show, click and close events pass straight to the listener, whatever isCallbackApp
            // holds.
            if (mHkAdListener != null) {
                mHkAdListener.onAdShowed();
            }
        }

        @Override
        public void onAdClicked(BaseAdAdapter adapter) {
            if (mHkAdListener != null) {
                mHkAdListener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed(BaseAdAdapter adapter) {
            if (mHkAdListener != null) {
                mHkAdListener.onAdClosed();
            }
        }
    }
}
