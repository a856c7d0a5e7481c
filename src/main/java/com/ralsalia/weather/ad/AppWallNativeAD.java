/*
 * Shows a native ad panel inside a ViewGroup supplied by the caller. onCreate inflates the panel
 * first. The ad then comes either from an AdInfo that already holds one (showCacheAd) or from the
 * ad pool for a pid once its load callback fires (showAdFromCache). Both paths build the ad view
 * with NativeViewBuild, add it, register it for interaction and report stats events, while show
 * and dismiss keep mShow and mDestroy in step.
 */
package com.ralsalia.weather.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.zalvilor.android.adsdk.ads.HkNativeAdFactory;
import com.zalvilor.android.adsdk.ads.mediator.HkNativeAdListener;
import com.ralsalia.weather.R;
import com.ralsalia.weather.bi.FAStatsUtil;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weather.view.NativeViewBuild;

public class AppWallNativeAD {
    private static final String TAG = "AppWallNativeAD";


    private Context mContext = null;
    /**
     * Host for the panel; detaching hides it and removes all of its children, not only this panel.
     */
    private ViewGroup mContainer = null;
    private View mContentView;
    private FrameLayout nativeAdContainer = null;
    private HKNativeAd mHKNativeAd = null;
    private View mAdView = null;
    /**
     * Set by dismiss and cleared by show, so dismiss acts once per show.
     */
    private boolean mDestroy = false;
    private ImageView mSkip_cloud = null;
    /**
     * Reported by isShow; true from show until dismiss.
     */
    private boolean mShow = false;


    public AppWallNativeAD(Context context, ViewGroup container) {
        mContext = context;
        mContainer = container;
    }

    /**
     * Must run before any show, which attaches mContentView; tapping the skip image dismisses the
     * panel.
     */
    public void onCreate() {
        mContentView = View.inflate(mContext, R.layout.appwall_native_ad, null);
        nativeAdContainer = (FrameLayout) mContentView.findViewById(R.id.big_ad_container);
        mSkip_cloud = (ImageView) mContentView.findViewById(R.id.skip_cloud);
        mSkip_cloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The panel attaches only when the pool reports a load, and a failure dismisses it; each call
     * replaces mHKNativeAd and its listener.
     */
    public void showAdFromCache(String pid) {
        FAStatsUtil.reportEvent("ad_appwall_native_getCached");
        mHKNativeAd = HkNativeAdFactory.getAdPoolInstance(mContext, pid);
        mHKNativeAd.setNativeAdListener(new HkNativeAdListener() {
            @Override
            public void onNativeAdLoaded(Object o) {
                FAStatsUtil.reportEvent("ad_appwall_native_gC_Success");
                // The qualified call reaches the private outer method from inside the listener.
                AppWallNativeAD.this.showAd();
            }

            @Override
            public void onNativeAdFailed(int i) {
                dismiss();
            }

            @Override
            public void onAdClick() {

            }
        });
        mHKNativeAd.loadAd();
    }

    /**
     * Attaches the view first, then builds mAdView for the cached ad and adds it.
     */
    public void showCacheAd(AdInfo adInfo) {
        // The panel is attached before the null check, so an AdInfo without an ad still shows the
        // empty panel.
        show();
        if (adInfo.hkNativeAd != null) {
            if (nativeAdContainer != null) {
                // Clearing first keeps a single ad view in the container.
                nativeAdContainer.removeAllViews();
            }
            mAdView = NativeViewBuild.buildNativeAdView(mContext, adInfo.hkNativeAd);

            if (mAdView != null && adInfo.hkNativeAd != null) {
                // Unregistering before registering ties the ad to the new view only.
                adInfo.hkNativeAd.unregisterView();
                nativeAdContainer.addView(mAdView);
                nativeAdContainer.setVisibility(View.VISIBLE);
                adInfo.hkNativeAd.registerViewForInteraction(mAdView);
                FAStatsUtil.reportEvent("ad_appwall_native_apv");
            }
        }
    }

    private void showAd() {
        show();
        FAStatsUtil.reportEvent("ad_appwall_native_getCachedShow");
        if (mHKNativeAd != null) {
            // An unfinished load only logs; the panel stays attached with no ad view.
            if (mHKNativeAd.isLoaded()) {
                if (nativeAdContainer != null) {
                    nativeAdContainer.removeAllViews();
                }
                mAdView = NativeViewBuild.buildNativeAdView(mContext, mHKNativeAd);

                if (mAdView != null && mHKNativeAd != null) {
                    mHKNativeAd.unregisterView();
                    nativeAdContainer.addView(mAdView);
                    nativeAdContainer.setVisibility(View.VISIBLE);
                    mHKNativeAd.registerViewForInteraction(mAdView);
                    FAStatsUtil.reportEvent("ad_appwall_native_gCS_Success");
                }
            } else {
                LogUtils.i("Weather", "!no native ad loaded ");
            }
        }
    }


    /**
     * The mDestroy guard makes repeat calls do nothing; clearing mHKNativeAd leaves showAd with no
     * ad until the next showAdFromCache.
     */
    public void dismiss() {
        if (!mDestroy) {
            detachFromContainer();
            mDestroy = true;
            mHKNativeAd = null;
            mShow = false;
        }
    }

    public void show() {
        attachToContainer();
        // Resetting mDestroy lets the next dismiss take effect.
        mShow = true;
        mDestroy = false;
    }

    private void attachToContainer() {
        mContainer.addView(mContentView);
        mContainer.setVisibility(View.VISIBLE);
    }

    private void detachFromContainer() {
        mContainer.setVisibility(View.GONE);
        mContainer.removeAllViews();
    }

    public boolean isShow() {
        return mShow;
    }
}
