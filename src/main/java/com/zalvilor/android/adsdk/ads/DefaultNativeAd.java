/*
 * Adapts a DefaultNativeAdloader to the HKNativeAd interface and skips HKNativeAd's config-driven
 * choice of manager and its background load thread. The implicit call to the protected no-argument
 * super constructor leaves the parent's own managers unset. Each override forwards to the loader
 * built in the constructor and logs any exception through L.e_r instead of throwing. loadAd runs
 * on the calling thread, and the listener should be set before it so that load exceptions can be
 * reported.
 */
package com.zalvilor.android.adsdk.ads;

import android.content.Context;
import android.view.View;

import com.zalvilor.android.adsdk.ads.mediator.HkNativeAdListener;
import com.zalvilor.android.adsdk.ads.nativ.DefaultNativeAdloader;
import com.zalvilor.android.adsdk.ads.nativ.INativeAd;
import com.zalvilor.android.adsdk.ads.util.L;

public class DefaultNativeAd extends HKNativeAd {
    /**
     * Created once in the constructor and never reassigned, so the null checks below only matter
     * if construction failed partway.
     */
    private DefaultNativeAdloader mDefaultNativeAdloader;
    private Context mContext;
    private HkNativeAdListener mHkNativeAdListener;

    public DefaultNativeAd(Context context, String unitId) {
        this.mContext = context;
        mDefaultNativeAdloader = new DefaultNativeAdloader(context, unitId);
    }

    @Override
    public void setNativeAdListener(HkNativeAdListener listener) {
        mHkNativeAdListener = listener;
        try {
            if (mDefaultNativeAdloader != null) {
                if (listener != null) {
                    mDefaultNativeAdloader.registerNativeListener(listener);
                }
            }
        } catch (Exception e) {
            L.e_r(e);
        }
    }

    @Override
    public void loadAd() {
        try {
            if (null != mDefaultNativeAdloader && mContext != null) {
                // Only the context is passed; the loader's other three arguments are null.
                mDefaultNativeAdloader.loadAd(mContext, null, null, null);
            } else {
                L.e_r("param error : %s", "context or unitId can not be null");
            }
        } catch (Exception e) {
            L.e_r(e);
            // An exception during the load is reported to the listener as failure code 5, the same
            // code HKNativeAd uses.
            if (mDefaultNativeAdloader != null && mHkNativeAdListener != null) {
                mHkNativeAdListener.onNativeAdFailed(5);
            }
        }
    }

    @Override
    public void registerViewForInteraction(View view) {
        try {
            if (mDefaultNativeAdloader != null) {
                mDefaultNativeAdloader.registerNativeAdview(view);
            }
        } catch (Exception e) {
            L.e_r(e);
        }
    }

    @Override
    public Object getAd() {
        INativeAd nativeAd = null;
        try {
            // No null check here: any exception from the loader, including a missing loader, is
            // logged and null is returned.
            nativeAd = mDefaultNativeAdloader.getAd();
        } catch (Exception e) {
            L.e_r(e);
        }
        return nativeAd;
    }

    @Override
    public void unregisterView() {
        try {
            if (mDefaultNativeAdloader != null) {
                mDefaultNativeAdloader.unregisterView();
            }
        } catch (Exception e) {
            L.e_r(e);
        }
    }
}
